/*
 * Finds which segment of an okio SegmentedByteString holds a given byte position by running a
 * binary search over the first segment-count entries of its directory.
 */
package app.text;

import kotlin.jvm.internal.Intrinsics;

import okio.SegmentedByteString;

public abstract class SegmentIndexUtils {
    /**
     * Searches the sorted range from fromIndex to toIndex (exclusive) and returns the match index,
     * or -(insertion point) - 1 on a miss; for example, searching [4, 8] for 5 returns -2.
     */
    public static final int binarySearchInts(int[] array, int value, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        int high = toIndex - 1;
        while (fromIndex <= high) {
            int mid = (fromIndex + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                fromIndex = mid + 1;
            } else if (midValue <= value) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return (-fromIndex) - 1;
    }

    // Index of the segment that holds the byte at the given position
    public static final int segmentIndexOf(SegmentedByteString segmented, int pos) {
        Intrinsics.checkNotNullParameter(segmented, "<this>");
        // The search is for pos + 1, and ~index turns a miss into its insertion point; with
        // directory [4, 8], pos 3 hits at index 0, and pos 5 misses with -2, giving segment 1.
        int index = binarySearchInts(segmented.getDirectory$okio(), pos + 1, 0, segmented.getSegments$okio().length);
        return index < 0 ? ~index : index;
    }

}
