/*
 * Two array resource IDs, both in the 0x7f15 range.
 */
package app.res;

public abstract class ArrayIds {
    public static int array1 = 0x7f150233;
    public static int array2 = 0x7f1503e5;
}
