/*
 * An inclusive int range with step 1 built on IntProgression, adding value-based equality,
 * hashing, a containment test and first..last text. All empty ranges are treated as one value:
 * they compare equal and hash to -1. The shared EMPTY instance 1..0 is reachable through both the
 * Companion and the static getter.
 */
package app.range;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion(null);
    private static final IntRange EMPTY = new IntRange(1, 0);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final IntRange getEmpty() {
            return IntRange.EMPTY;
        }

        private Companion() {
        }
    }

    public IntRange(int first, int last) {
        super(first, last, 1);
    }

    public static final IntRange getEMPTY() {
        return EMPTY;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // Two empty ranges are equal whatever their bounds, e.g. 5..2 equals 1..0; otherwise
            // first and last must both match.
            if (!isEmpty() || !((IntRange) obj).isEmpty()) {
                if (getFirst() != ((IntRange) obj).getFirst() || getLast() != ((IntRange) obj).getLast()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean contains(int value) {
        // On an empty range first is above last, so no value can satisfy both comparisons and the
        // result is false.
        return getFirst() <= value && value <= getLast();
    }

    public Integer getEndInclusive() {
        return Integer.valueOf(getLast());
    }

    public Integer getStart() {
        return Integer.valueOf(getFirst());
    }

    @Override 
    public int hashCode() {
        // Empty ranges share -1 so hashCode agrees with equals; e.g. 2..3 hashes to 2*31+3 = 65.
        return isEmpty() ? -1 : (getFirst() * 31) + getLast();
    }

    @Override 
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override 
    public String toString() {
        return getFirst() + ".." + getLast();
    }
}
