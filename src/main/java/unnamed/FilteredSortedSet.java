/*
 * Sorted view of a delegate sorted set that shows only the elements passing a predicate. Range
 * views wrap the delegate's matching range with the same predicate, so they stay live views of the
 * delegate.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;

public final class FilteredSortedSet extends FilteredSet implements SortedSet {
    public FilteredSortedSet(Set set, ObjectPredicate objectPredicate) {
        super(set, objectPredicate);
    }

    @Override // java.util.SortedSet
    public final Object first() {
        // Scans upward from the smallest element and returns the first one that passes; when none
        // passes, NoSuchElementException is thrown, as SortedSet.first requires.
        Iterator it = this.delegate.iterator();
        it.getClass();
        ObjectPredicate objectPredicate = this.predicate;
        objectPredicate.getClass();
        while (it.hasNext()) {
            Object next = it.next();
            if (objectPredicate.apply(next)) {
                return next;
            }
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.SortedSet
    public final SortedSet headSet(Object toElement) {
        return new FilteredSortedSet(((SortedSet) this.delegate).headSet(toElement), this.predicate);
    }

    @Override // java.util.SortedSet
    public final SortedSet subSet(Object fromElement, Object toElement) {
        return new FilteredSortedSet(((SortedSet) this.delegate).subSet(fromElement, toElement), this.predicate);
    }

    @Override // java.util.SortedSet
    public final SortedSet tailSet(Object fromElement) {
        return new FilteredSortedSet(((SortedSet) this.delegate).tailSet(fromElement), this.predicate);
    }

    @Override // java.util.SortedSet
    public final Comparator comparator() {
        return ((SortedSet) this.delegate).comparator();
    }

    @Override // java.util.SortedSet
    public final Object last() {
        SortedSet sortedSet = (SortedSet) this.delegate;
        while (true) {
            // Walks down from the largest element and narrows to headSet after each miss. For
            // example, in {1,2,3,4} an even-only predicate returns 4 at once, while an odd-only
            // one rejects 4 and then returns 3. When nothing passes, the head set ends up empty
            // and last throws NoSuchElementException.
            Object last = sortedSet.last();
            if (this.predicate.apply(last)) {
                return last;
            }
            sortedSet = sortedSet.headSet(last);
        }
    }
}
