/*
 * Iterates an int progression from first toward last by step, handing out primitive ints through
 * nextInt so no boxing occurs. The constructor uses the sign of step to decide whether any element
 * exists. Each nextInt returns the current value and adds step; when the value equals finalElement
 * it clears notFinished instead.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private boolean notFinished;
    private int next;
    private final int finalElement;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean hasElements = false;
        if (step > 0 ? first <= last : first >= last) {
            hasElements = true;
        }
        this.notFinished = hasElements;
        // When empty, next is set to last, so the first nextInt enters the finalElement branch
        // with notFinished false and throws NoSuchElementException.
        this.next = !hasElements ? last : first;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        if (value == this.finalElement) {
            if (!this.notFinished) {
                throw new NoSuchElementException();
            }
            this.notFinished = false;
        } else {
            this.next = this.step + value;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.notFinished;
    }
}
