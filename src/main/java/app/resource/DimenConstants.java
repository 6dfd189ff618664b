/*
 * Holds a single integer resource id in a static field set by the class initializer.
 */
package app.resource;

public abstract class DimenConstants {
    public static int dimenId;

    static {
        dimenId = 2131165279;
    }
}
