/*
 * Layout resource IDs in the 0x7f0b range. Apart from layout27, their values rise with the field
 * number.
 */
package app.res;

public abstract class LayoutIds {
    /**
     * layout27 is declared first yet holds the largest value, 0x7f0b04de, so declaration order
     * doesn't match numeric order.
     */
    public static int layout27 = 0x7f0b04de;
    /**
     * layout1 to layout3 are consecutive, 0x76 to 0x78 in the low half, while the later ones have
     * gaps.
     */
    public static int layout1 = 0x7f0b0076;
    public static int layout2 = 0x7f0b0077;
    public static int layout3 = 0x7f0b0078;
    public static int layout4 = 0x7f0b013e;
    public static int layout5 = 0x7f0b01fe;
    public static int layout6 = 0x7f0b0200;
    public static int layout7 = 0x7f0b0201;
    public static int layout8 = 0x7f0b0202;
    public static int layout9 = 0x7f0b0212;
    public static int layout10 = 0x7f0b0225;
    public static int layout11 = 0x7f0b0233;
    public static int layout12 = 0x7f0b0286;
    public static int layout13 = 0x7f0b028a;
    public static int layout14 = 0x7f0b028b;
    public static int layout15 = 0x7f0b028c;
    public static int layout16 = 0x7f0b028e;
    public static int layout17 = 0x7f0b0292;
    public static int layout18 = 0x7f0b030b;
    public static int layout19 = 0x7f0b03d5;
    public static int layout20 = 0x7f0b03df;
    public static int layout21 = 0x7f0b0427;
    public static int layout22 = 0x7f0b0456;
    public static int layout23 = 0x7f0b04c1;
    public static int layout24 = 0x7f0b04c3;
    public static int layout25 = 0x7f0b04c4;
    public static int layout26 = 0x7f0b04c6;
}
