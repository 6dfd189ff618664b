/*
 * Four consecutive theme resource IDs, 0x7f140160 through 0x7f140163.
 */
package app.res;

public abstract class ThemeIds {
    public static int theme1 = 0x7f140160;
    public static int theme2 = 0x7f140161;
    public static int theme3 = 0x7f140162;
    public static int theme4 = 0x7f140163;
}
