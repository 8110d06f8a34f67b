/*
 * Yields at most one value, held in nextValue. next returns it and swaps in the sentinel, after
 * which hasNext is false and next throws.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class SentinelIterator extends ReadOnlyIterator {
    // Marks that the single value has already been returned
    public static final Object sentinel = new Object();
    /**
     * Starts as null, which is not the sentinel, so an untouched iterator yields null once.
     */
    public Object nextValue;
    public SentinelIterator() {}
    @Override
    public final boolean hasNext() {
        return this.nextValue != sentinel;
    }
    @Override
    public final Object next() {
        Object output = this.nextValue;
        if (output == sentinel)
            throw new NoSuchElementException();
        this.nextValue = sentinel;
        return output;
    }
}
