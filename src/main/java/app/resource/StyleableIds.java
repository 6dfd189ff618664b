/*
 * Holds six public static arrays of integer attribute ids, each filled once by the static
 * initializer when the class is first used.
 */
package app.resource;

public abstract class StyleableIds {


    public static int[] frameAttrs;

    public static int[] iconAttrs;

    public static int[] scrollAttrs;

    public static int[] textAttrs;
    public static int[] viewAttrs;

    public static int[] dividerAttrs;

    public static int index;

    static {
        frameAttrs = new int[]{16843173, 16843551, 16844359, 2130968624, 2130969313};

        iconAttrs = new int[]{2130969032};

        scrollAttrs = new int[]{2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146};

        textAttrs = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969138, 2130969147, 2130969148, 2130969149, 2130970073};

        viewAttrs = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

        dividerAttrs = new int[]{16843173, 16844052};
    }

}
