/*
 * Static helpers for ints and longs: clamping a value into [minimum, maximum], taking the smaller
 * or larger of two values, and building progressions and ranges. Progressions come from
 * IntProgression.Companion.fromClosedRange, and until builds IntRange values.
 */
package app.range;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;

abstract class RangesKt {
    public static final int coerceInInt(int value, int minimum, int maximum) {
        if (minimum <= maximum) {
            // E.g. coerceInInt(15, 0, 10) returns 10 and coerceInInt(-3, 0, 10) returns 0; minimum
            // equal to maximum is allowed and yields that value.
            return value < minimum ? minimum : value > maximum ? maximum : value;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
    }

    public static final long coerceInLong(long value, long minimum, long maximum) {
        if (minimum <= maximum) {
            return value < minimum ? minimum : value > maximum ? maximum : value;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
    }

    public static final IntProgression downTo(int from, int to) {
        // Step -1 counts down from from to to; when from is below to the progression is empty.
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }

    public static final int maxInt(int first, int second) {
        return first < second ? second : first;
    }

    public static final long maxLong(long first, long second) {
        return first < second ? second : first;
    }

    public static final int minInt(int first, int second) {
        return first > second ? second : first;
    }

    public static final long minLong(long first, long second) {
        return first > second ? second : first;
    }

    public static final IntProgression step(IntProgression intProgression, int step) {
        Intrinsics.checkNotNullParameter(intProgression, "<this>");
        // The requested step must be positive; its sign is then taken from the original
        // progression, so 10 downTo 1 step 3 still counts down by 3.
        kotlin.ranges.RangesKt.checkStepIsPositive(step > 0, step);
        return IntProgression.Companion.fromClosedRange(intProgression.getFirst(), intProgression.getLast(), intProgression.getStep() > 0 ? step : -step);
    }

    /**
     * end - 1 makes the upper bound exclusive; e.g. until(0, 3) is 0..2, and until(3, 3) is 3..2,
     * which is empty.
     */
    public static final IntRange until(int start, int end) {
        // end is exclusive; nothing lies below Integer.MIN_VALUE
        return end <= Integer.MIN_VALUE ? IntRange.Companion.getEmpty() : new IntRange(start, end - 1);
    }
}
