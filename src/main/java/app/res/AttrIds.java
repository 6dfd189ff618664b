/*
 * Attribute resource IDs, all with the upper half 0x7f04.
 */
package app.res;

public abstract class AttrIds {
    /**
     * attr1 equals the first element, and the name suffix, of Styleable.attrs7f040071.
     */
    public static int attr1 = 0x7f040071;
    public static int attr2 = 0x7f04009c;
    public static int attr3 = 0x7f04017d;
    public static int attr4 = 0x7f0402a6;
    public static int attr5 = 0x7f040417;
    public static int attr6 = 0x7f040419;
    public static int attr7 = 0x7f040491;
    public static int attr8 = 0x7f0404a8;
    public static int attr9 = 0x7f04059e;
}
