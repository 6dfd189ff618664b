/*
 * Animation resource IDs held as non-final static ints, all sharing the upper half 0x7f0c.
 */
package app.res;

public abstract class AnimIds {
    public static int anim1 = 0x7f0c000e;
    public static int anim2 = 0x7f0c000f;
    public static int anim3 = 0x7f0c0010;
    public static int anim4 = 0x7f0c0028;
    public static int anim5 = 0x7f0c0029;
    public static int anim6 = 0x7f0c002a;
    public static int anim7 = 0x7f0c002b;
}
