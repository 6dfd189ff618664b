/*
 * Four consecutive style resource IDs, 0x7f130000 through 0x7f130003.
 */
package app.res;

public abstract class StyleIds {
    public static int style1 = 0x7f130000;
    public static int style2 = 0x7f130001;
    public static int style3 = 0x7f130002;
    public static int style4 = 0x7f130003;
}
