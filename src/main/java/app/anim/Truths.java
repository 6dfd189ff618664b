package app.anim;

/**
 * A condition that always holds.
 */
public abstract class Truths {
    /**
     * Static method that returns the constant true.
     */
    public static boolean alwaysTrue() {
        return true;
    }
}
