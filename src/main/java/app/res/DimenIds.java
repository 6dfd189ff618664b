/*
 * Dimension resource IDs, all with the upper half 0x7f07, whose values rise with their field
 * number.
 */
package app.res;

public abstract class DimenIds {
    public static int dimen1 = 0x7f070589;
    public static int dimen2 = 0x7f07058a;
    public static int dimen3 = 0x7f070594;
    public static int dimen4 = 0x7f070595;
    public static int dimen5 = 0x7f070596;
    public static int dimen6 = 0x7f070597;
    public static int dimen7 = 0x7f070598;
    public static int dimen8 = 0x7f070599;
    public static int dimen9 = 0x7f0705be;
    public static int dimen10 = 0x7f0705bf;
    public static int dimen11 = 0x7f0705c2;
    public static int dimen12 = 0x7f0705c3;
    public static int dimen13 = 0x7f0705c4;
    public static int dimen14 = 0x7f0705c7;
    public static int dimen15 = 0x7f0705c8;
    public static int dimen16 = 0x7f0705c9;
    public static int dimen17 = 0x7f0705ce;
    public static int dimen18 = 0x7f0705e1;
    public static int dimen19 = 0x7f0705e7;
    /**
     * dimen20 jumps far past the rest, so the values are not a contiguous range and one ID can't
     * be computed from another by adding.
     */
    public static int dimen20 = 0x7f07087b;
}
