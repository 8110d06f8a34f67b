/*
 * Wraps an iterator and passes each element through transform, while hasNext and remove go
 * straight to the wrapped iterator.
 */
package unnamed;

import java.util.Iterator;

public abstract class TransformingIterator implements Iterator {
    public final Iterator source;

    public abstract Object transform(Object element);

    public TransformingIterator(Iterator source) {
        // Fails fast with NullPointerException on a null iterator.
        source.getClass();
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public final Object next() {
        return transform(this.source.next());
    }

    @Override
    public final void remove() {
        this.source.remove();
    }
}
