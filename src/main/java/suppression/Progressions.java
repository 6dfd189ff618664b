/*
 * Finds the last value reached by stepping from start toward end without passing it, using
 * non-negative remainders.
 */
package suppression;

public abstract class Progressions {
    private static final int modulo(int value, int other) {
        int result;
        return (result = value % other) >= 0 ? result : result + other;
    }

    private static final int stepDistance(int from, int end, int step) {
        int fromModulo = modulo(from, step);
        int endModulo = modulo(end, step);
        return modulo(fromModulo - endModulo, step);
    }

    public static final int lastElement(int start, int end, int step) {
        if (step > 0) {
            // For start 1, end 10 and step 4 the distance is 1, which gives 9 (1, 5, 9). When
            // start is at or past end, end itself is returned.
            return start >= end ? end : end - stepDistance(end, start, step);
        } else if (step < 0) {
            return start <= end ? end : end + stepDistance(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }
}
