/*
 * Color resource IDs, all with the upper half 0x7f06. The fields are non-final, so they are not
 * compile-time constants and cannot be used as switch case labels.
 */
package app.res;

public abstract class ColorIds {
    public static int color1 = 0x7f0600a1;
    public static int color2 = 0x7f0600af;
    public static int color3 = 0x7f0600b0;
    public static int color4 = 0x7f0600b1;
    public static int color5 = 0x7f0600b7;
    public static int color6 = 0x7f0600bd;
    public static int color7 = 0x7f0600be;
    public static int color8 = 0x7f0600bf;
    public static int color9 = 0x7f0600c0;
    public static int color10 = 0x7f0600c2;
    public static int color11 = 0x7f0600c3;
    public static int color12 = 0x7f0600c4;
    public static int color13 = 0x7f0600c5;
}
