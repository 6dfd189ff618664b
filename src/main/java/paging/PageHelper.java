/*
 * Picks the ten-item range that holds the count-th item, trimmed to the list's size.
 */
package paging;

import java.util.List;

/**
 * Episode ranges of ten: the items of the range that ends at a given count, e.g. count 20 gives
 * items 10 to 19.
 */
public abstract class PageHelper {

    private static final int PAGE_SIZE = 10;

    public static List paginate(List list, int count) {
        int end = Math.min(count, list.size());
        int start = Math.max(0, (count - 1) / PAGE_SIZE * PAGE_SIZE);
        // With count 30 on 15 items, start 20 exceeds end 15, so min gives an empty range instead
        // of an exception.
        return list.subList(Math.min(start, end), end);
    }
}
