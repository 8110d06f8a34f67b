/*
 * Presents a live, filtered view of a backing Set, showing only the elements that the predicate
 * accepts. Reads such as size, isEmpty, contains and iteration test the backing set and the
 * predicate again on every call, so they take linear time and always reflect the current contents.
 * Writes go straight to the backing set. Additions the predicate rejects throw
 * IllegalArgumentException. Removal operations only ever delete accepted elements, so rejected
 * elements stay in the backing set untouched.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;

public class FilteredSet extends AbstractCollection implements Set {
    /**
     * Shared with whoever created the view: changes made through either one are visible in the
     * other.
     */
    public final Set delegate;
    public final ObjectPredicate predicate;

    @Override
    public final Object[] toArray() {
        // Copies through the filtering iterator, so the array holds only accepted elements.
        Iterator it = iterator();
        ArrayList elements = new ArrayList<>();
        while (it.hasNext()) {
            elements.add(it.next());
        }
        return elements.toArray();
    }

    @Override
    public final Object[] toArray(Object[] array) {
        Iterator it = iterator();
        ArrayList elements = new ArrayList<>();
        while (it.hasNext()) {
            elements.add(it.next());
        }
        // Follows ArrayList.toArray(T[]): the given array is filled if it is large enough,
        // otherwise a new array of the same type is returned.
        return elements.toArray(array);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean contains(Object obj) {
        // The backing set may throw for a null or an element of the wrong type; that is taken as
        // absent. The predicate is consulted only for elements that are actually present.
        try {
            if (!this.delegate.contains(obj)) {
                return false;
            }
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
        return this.predicate.apply(obj);
    }

    public FilteredSet(Set set, ObjectPredicate objectPredicate) {
        this.delegate = set;
        this.predicate = objectPredicate;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean add(Object obj) {
        // The predicate is checked first, so a rejected element throws and leaves the backing set
        // unchanged.
        if (this.predicate.apply(obj)) {
            return this.delegate.add(obj);
        }
        throw new IllegalArgumentException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean addAll(Collection collection) {
        // Every element is checked before any is added, so one rejected element makes the whole
        // call fail without partial insertion.
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (!this.predicate.apply(next)) {
                throw new IllegalArgumentException();
            }
        }
        return this.delegate.addAll(collection);
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        ObjectPredicate objectPredicate = this.predicate;
        Iterator it = this.delegate.iterator();
        // The getClass calls act as null checks, so a null iterator or predicate fails here rather
        // than later, during iteration.
        it.getClass();
        objectPredicate.getClass();
        return new FilteredIterator(it, objectPredicate);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        // An element that is in the backing set but rejected by the predicate gives false and is
        // not removed.
        return contains(obj) && this.delegate.remove(obj);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        Iterable iterable = this.delegate;
        ObjectPredicate objectPredicate = this.predicate;
        // For a random-access List the kept (rejected) elements are compacted in place. For [a, B,
        // c] with only B accepted, a stays at 0, c is copied to index 1, and the tail from index 2
        // is cleared, which leaves [a, c].
        if (iterable instanceof RandomAccess && iterable instanceof List) {
            List list = (List) iterable;
            objectPredicate.getClass();
            int writeIndex = 0;
            for (int readIndex = 0; readIndex < list.size(); readIndex++) {
                Object obj = list.get(readIndex);
                if (!objectPredicate.apply(obj)) {
                    // Copying is needed only once at least one accepted element has been skipped,
                    // that is when readIndex is ahead of writeIndex.
                    if (readIndex > writeIndex) {
                        try {
                            list.set(writeIndex, obj);
                        } catch (IllegalArgumentException | UnsupportedOperationException e) {
                            AppUtils.removeRemaining(list, objectPredicate, writeIndex, readIndex);
                            return;
                        }
                    }
                    writeIndex++;
                }
            }
            list.subList(writeIndex, list.size()).clear();
            return;
        }
        // The general path removes accepted elements through the iterator, so the backing iterator
        // must support remove.
        Iterator it = iterable.iterator();
        objectPredicate.getClass();
        while (it.hasNext()) {
            if (objectPredicate.apply(it.next())) {
                it.remove();
            }
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean removeAll(Collection collection) {
        Iterator it = this.delegate.iterator();
        boolean changed = false;
        while (it.hasNext()) {
            Object obj = it.next();
            // Only elements that are both accepted and in the given collection are removed; the
            // result reports whether anything changed.
            if (this.predicate.apply(obj) && collection.contains(obj)) {
                it.remove();
                changed = true;
            }
        }
        return changed;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection collection) {
        Iterator it = this.delegate.iterator();
        boolean changed = false;
        while (it.hasNext()) {
            Object obj = it.next();
            // Accepted elements missing from the given collection are removed, and rejected
            // elements are always kept, whatever the collection holds.
            if (this.predicate.apply(obj) && !collection.contains(obj)) {
                it.remove();
                changed = true;
            }
        }
        return changed;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        int count = 0;
        for (Object obj : this.delegate) {
            if (this.predicate.apply(obj)) {
                count++;
            }
        }
        return count;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean containsAll(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            // Uses the filtered contains, so an element present in the backing set but rejected
            // makes the result false.
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean isEmpty() {
        Iterator it = this.delegate.iterator();
        ObjectPredicate objectPredicate = this.predicate;
        AppUtils.checkNotNull("predicate", objectPredicate);
        boolean found = false;
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            // Stops at the first accepted element, so the view is empty only when the whole
            // backing set has been walked without a match.
            if (!objectPredicate.apply(it.next())) {
                i++;
            } else {
                if (i != -1) {
                    found = true;
                }
                break;
            }
        }
        return !found;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean equals(Object obj) {
        // Equality and hash are computed by IptvUtils helpers, which are given this view and not
        // the backing set.
        return IptvUtils.setEquals(this, obj);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int hashCode() {
        return IptvUtils.hashCodeOfSet(this);
    }
}
