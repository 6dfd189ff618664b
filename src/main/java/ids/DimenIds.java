/*
 * Holds one fixed integer in a public, mutable static field that any code can reassign.
 */
package ids;

public abstract class DimenIds {

    public static int dimension = 2131165365;
}
