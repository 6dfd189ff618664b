/*
 * Drawable resource IDs in the 0x7f08 range, rising with the field number but not contiguous.
 */
package app.res;

public abstract class DrawableIds {
    public static int drawable1 = 0x7f08028b;
    public static int drawable2 = 0x7f08028f;
    public static int drawable3 = 0x7f080297;
    public static int drawable4 = 0x7f080298;
    public static int drawable5 = 0x7f0802aa;
    public static int drawable6 = 0x7f0802ac;
}
