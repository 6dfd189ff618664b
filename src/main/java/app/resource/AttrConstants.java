/*
 * Holds a single integer resource id in a static field set by the class initializer.
 */
package app.resource;

public abstract  class AttrConstants {
    public static int attrId;

    static {
        attrId = 2130969020;
    }

}
