/*
 * Walks the values of a ContainsChecker's multimap: each value collection held in
 * ImmutableMap.EMPTY in turn (the same source ValueCollection.copyIntoArray reads).
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ValueIterator2 extends ReadOnlyIterator {
    public final ContainsChecker multimap;
    public final Iterator collections = ImmutableMap.EMPTY.values().iterator();
    public Iterator current = Collections.emptyIterator();

    public ValueIterator2(ContainsChecker multimap) {
        this.multimap = multimap;
    }

    @Override
    public boolean hasNext() {
        while (!current.hasNext() && collections.hasNext()) {
            current = ((Collection) collections.next()).iterator();
        }
        return current.hasNext();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return current.next();
    }
}
