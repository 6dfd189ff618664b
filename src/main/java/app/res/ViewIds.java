/*
 * Two consecutive view ID values, 0x7f0a0006 and 0x7f0a0007.
 */
package app.res;

public abstract class ViewIds {
    public static int view1 = 0x7f0a0006;
    public static int view2 = 0x7f0a0007;
}
