/*
 * Read-only List base whose subclasses supply size and get, on which equals, hashCode, indexOf,
 * contains and the iterators are all built. Static factories put elements in an array, hand it
 * with its length to CompatUtils.requireNoNulls, then wrap it as a Handle through wrapArray.
 * wrapArray returns the shared Handle.EMPTY for every zero length. The index-based add, addAll,
 * remove and set all throw UnsupportedOperationException. copyOfCollection reuses an existing
 * immutable list unless it is a partial view, which it copies.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {
    /**
     * Shared iterator handed out by listIterator for every empty list, so no new iterator is built
     * for an empty list.
     */
    public static final ItemListView EMPTY_ITERATOR = new ItemListView(0, Handle.EMPTY);

    /**
     * A zero length yields Handle.EMPTY whatever contents holds, so all empty results are one
     * instance.
     */
    public static Handle wrapArray(Object[] contents, int length) {
        return length == 0 ? Handle.EMPTY : new Handle(contents, length);
    }

    public static Handle copyOf(Object[] elements) {
        Handle handle;
        if (elements.length == 0) {
            handle = Handle.EMPTY;
        } else {
            // Cloning first means later writes to the caller's array cannot reach the returned
            // list.
            Object[] copy = (Object[]) elements.clone();
            int length = copy.length;
            CompatUtils.requireNoNulls(copy, length);
            handle = wrapArray(copy, length);
        }
        return handle;
    }

    @Override
    public ImmutableList subList(int i, int i2) {
        // Bounds are checked by AppUtils.checkPositionIndexes against size() before any view is
        // built.
        AppUtils.checkPositionIndexes(i, i2, size());
        int length = i2 - i;
        // A full-length range returns this and an empty one Handle.EMPTY; on a 5-element list,
        // subList(1, 4) has length 3 and becomes an ImmutableSubList starting at index 1.
        return length == size() ? this : length == 0 ? Handle.EMPTY : new ImmutableSubList(this, i, length);
    }

    public static Handle ofSingle(Object e1) {
        Object[] objArr = {e1};
        CompatUtils.requireNoNulls(objArr, 1);
        return wrapArray(objArr, 1);
    }

    public static Handle ofPair(Object e1, Object e2) {
        Object[] objArr = {e1, e2};
        CompatUtils.requireNoNulls(objArr, 2);
        return wrapArray(objArr, 2);
    }

    public static Handle ofFiveLongs(Long e1, Long e2, Long e3, Long e4, Long e5) {
        Object[] objArr = {e1, e2, e3, e4, e5};
        CompatUtils.requireNoNulls(objArr, 5);
        return wrapArray(objArr, 5);
    }

    public static ImmutableList copyOfCollection(Collection collection) {
        // A plain collection is snapshotted through toArray; an ImmutableCollection reuses its
        // asImmutableList result.
        if (!(collection instanceof ImmutableCollection)) {
            Object[] array = collection.toArray();
            int length = array.length;
            CompatUtils.requireNoNulls(array, length);
            return wrapArray(array, length);
        }
        ImmutableList immutableListAsImmutableList = ((ImmutableCollection) collection).asImmutableList();
        // A partial view is copied via toArray into a new array and wrapped, rather than returned
        // as is.
        if (immutableListAsImmutableList.isPartialView()) {
            Object[] array2 = immutableListAsImmutableList.toArray(ImmutableCollection.EMPTY_ARRAY);
            return wrapArray(array2, array2.length);
        }
        return immutableListAsImmutableList;
    }

    public static Handle sortedCopyOf(Ordering ordering, List list) {
        // getClass() throws NullPointerException on a null ordering before the list is read.
        ordering.getClass();
        Object[] array = list.toArray();
        int length = array.length;
        CompatUtils.requireNoNulls(array, length);
        // Arrays.sort on an Object array with a comparator is stable, so elements that compare
        // equal keep their list order.
        Arrays.sort(array, ordering);
        return wrapArray(array, length);
    }

    @Override // java.util.List
    public final boolean equals(Object obj) {
        // Only another List of equal size can match; each mismatch breaks out of the labeled block
        // to the false result, and RandomAccess lists are indexed directly while others are walked
        // with iterators.
        boolean z = true;
        if (obj != this) {
            notEqual: {
                if (obj instanceof List) {
                    List list = (List) obj;
                    int iSize = size();
                    if (iSize == list.size()) {
                        if (list instanceof RandomAccess) {
                            for (int i = 0; i < iSize; i++) {
                                if (!ConfigUtils.objectsEqual(get(i), list.get(i))) {
                                    break notEqual;
                                }
                            }
                            return z;
                        }
                        Iterator itIterator = iterator();
                        Iterator it = list.iterator();
                        while (itIterator.hasNext()) {
                            if (!it.hasNext() || !ConfigUtils.objectsEqual(itIterator.next(), it.next())) {
                                break notEqual;
                            }
                        }
                        // Sizes already matched, so this only fails if the other list's iterator
                        // yields more elements than its size reported.
                        return !it.hasNext();
                    }
                }
            }
            z = false;
        }
        return z;
    }

    @Override // java.util.Collection, java.util.List
    public final int hashCode() {
        int iSize = size();
        int i = 1;
        for (int i2 = 0; i2 < iSize; i2++) {
            // ~(~x) equals x, so this is the List hash: start at 1, times 31 plus each element
            // hash, wrapping on overflow; a one-element list [a] gives 31 + a.hashCode().
            i = ~(~((i * 31) + get(i2).hashCode()));
        }
        return i;
    }

    @Override // java.util.List
    public final int indexOf(Object obj) {
        // A null argument returns -1 without scanning; matches use obj.equals on each element.
        if (obj != null) {
            int iSize = size();
            for (int i = 0; i < iSize; i++) {
                if (obj.equals(get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override // java.util.Collection, java.lang.Iterable, java.util.List
    public Iterator iterator() {
        return listIterator(0);
    }

    @Override // java.util.List
    public ListIterator listIterator() {
        return listIterator(0);
    }

    @Override // java.util.List
    public final ItemListView listIterator(int i) {
        AppUtils.checkPositionIndex(i, size());
        // The position is checked against size() first; an empty list gets EMPTY_ITERATOR.
        return isEmpty() ? EMPTY_ITERATOR : new ItemListView(i, this);
    }

    @Override
    public final ReadOnlyIterator listIteratorFromStart() {
        return listIterator(0);
    }

    @Override // java.util.Collection, java.util.List
    public final boolean contains(Object obj) {
        // For index 2, ~2 is -3 whose sign bit shifts down to 1, true; for -1, ~(-1) is 0, false.
        return (~indexOf(obj) >>> 31) != 0;
    }

    @Override // java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj != null) {
            for (int iSize = size() - 1; iSize >= 0; iSize--) {
                if (obj.equals(get(iSize))) {
                    return iSize;
                }
            }
        }
        return -1;
    }

    @Override // java.util.List
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.List
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.List
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.List
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int copyIntoArray(Object[] dst, int offset) {
        int iSize = size();
        for (int i = 0; i < iSize; i++) {
            dst[offset + i] = get(i);
        }
        return offset + iSize;
    }

    @Override
    public final ImmutableList asImmutableList() {
        return this;
    }
}
