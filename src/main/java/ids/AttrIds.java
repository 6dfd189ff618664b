/*
 * A static holder of integer indices and integer arrays with no behaviour of its own. Each
 * styleableIndex field holds the number in its name, and zeroIndex holds 0. The arrays hold fixed
 * values in the order given. Every field is public, static and not final, so any code can reassign
 * it at runtime.
 */
package ids;

public abstract class AttrIds {
    public static int styleableIndex1 = 1;
    public static int styleableIndex2 = 2;
    public static int styleableIndex3 = 3;
    public static int styleableIndex4 = 4;
    public static int styleableIndex5 = 5;
    public static int styleableIndex6 = 6;
    public static int styleableIndex7 = 7;
    public static int styleableIndex8 = 8;
    public static int styleableIndex9 = 9;

    public static int zeroIndex = 0;
    /**
     * Two entries. The arrays below have ten, two, one, twenty-one and five entries, so an index
     * such as styleableIndex9 fits only the ten- and twenty-one-entry arrays.
     */
    public static int[] attrsPair = new int[]{2130968750, 2130969804};
    public static int[] attrsTen = new int[]{2130969416, 2130969417, 2130969418, 2130969419
            , 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425};
    public static int[] attrsTwo = new int[]{2130969779, 2130970093};
    public static int[] attrsSingle = new int[]{2130970074};
    public static int[] attrsLarge = new int[]{2130968631, 2130968939, 2130968940, 2130968941
            , 2130968942, 2130968943, 2130968944, 2130968945, 2130968975, 2130968989
            , 2130969025, 2130969026, 2130969027, 2130969752, 2130969753, 2130969969
            , 2130969971, 2130969982, 2130970023, 2130970031, 2130970036};
    public static int[] attrsFive = new int[]{2130969275, 2130969276, 2130969690, 2130969719, 2130969720};
}
