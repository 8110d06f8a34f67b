/*
 * Yields only the elements of the wrapped iterator that the predicate accepts, looking one element
 * ahead; it does not support remove.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteredIterator extends ReadOnlyIterator {
    public final Iterator source;
    public final ObjectPredicate predicate;
    public Object nextValue;
    public boolean ready;

    public FilteredIterator(Iterator source, ObjectPredicate predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public boolean hasNext() {
        while (!ready && source.hasNext()) {
            Object element = source.next();
            if (predicate.apply(element)) {
                nextValue = element;
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        ready = false;
        Object element = nextValue;
        nextValue = null;
        return element;
    }
}
