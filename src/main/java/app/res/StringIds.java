/*
 * String resource IDs in the 0x7f0e range, rising with the field number.
 */
package app.res;

public abstract class StringIds {
    public static int string1 = 0x7f0e00f0;
    public static int string2 = 0x7f0e00f1;
    public static int string3 = 0x7f0e00f2;
    public static int string4 = 0x7f0e00f3;
    public static int string5 = 0x7f0e00f4;
    public static int string6 = 0x7f0e00f5;
    public static int string7 = 0x7f0e00f6;
    /**
     * The low half skips from 0xf6 to 0xfa here, so adjacent fields don't always differ by one,
     * and IDs must be taken from the fields rather than derived.
     */
    public static int string8 = 0x7f0e00fa;
    public static int string9 = 0x7f0e00fb;
    public static int string10 = 0x7f0e00fc;
    public static int string11 = 0x7f0e00fd;
    public static int string12 = 0x7f0e0102;
    public static int string13 = 0x7f0e010a;
    public static int string14 = 0x7f0e010c;
    public static int string15 = 0x7f0e010f;
    public static int string16 = 0x7f0e0110;
}
