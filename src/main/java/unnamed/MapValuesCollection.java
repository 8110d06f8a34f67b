/*
 * Exposes the values of an ArrayBackedMap as a live Collection: reads and removals go to the map,
 * so removing a value drops its whole entry, while add and addAll throw
 * UnsupportedOperationException. Membership and single removal use the map's indexOf result, and
 * bulk removals walk entries by position through valueAt and removeAt.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class MapValuesCollection implements Collection {
    public final ArrayBackedMap map;

    public MapValuesCollection(ArrayBackedMap arrayMap) {
        this.map = arrayMap;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        // Any non-negative index from indexOf counts as found.
        return this.map.indexOf(obj) >= 0;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        Iterator it = collection.iterator();
        while (true) {
            // An empty argument collection returns true.
            if (!it.hasNext()) {
                return true;
            }
            if (!contains(it.next())) {
                return false;
            }
        }
    }

    @Override
    public final boolean isEmpty() {
        return this.map.size <= 0;
    }

    @Override
    public final Iterator iterator() {
        return new ContainerIterator(this.map, (byte) 1);
    }

    @Override
    public final boolean remove(Object obj) {
        ArrayBackedMap arrayMap = this.map;
        int indexOf = arrayMap.indexOf(obj);
        if (indexOf < 0) {
            return false;
        }
        arrayMap.removeAt(indexOf);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        ArrayBackedMap arrayMap = this.map;
        // size is cached and decremented with each removal, and i steps back so the same position
        // is checked again after removeAt; the loop thus stops one entry sooner per removal.
        int size = arrayMap.size;
        boolean removed = false;
        for (int i = 0; i < size; i++) {
            if (collection.contains(arrayMap.valueAt(i))) {
                arrayMap.removeAt(i);
                i--;
                size--;
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        ArrayBackedMap arrayMap = this.map;
        int size = arrayMap.size;
        boolean removed = false;
        for (int i = 0; i < size; i++) {
            // Mirror of removeAll: entries whose value is not in the collection are removed, so
            // with an empty collection every visited entry fails the test and is removed.
            if (!collection.contains(arrayMap.valueAt(i))) {
                arrayMap.removeAt(i);
                i--;
                size--;
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public final int size() {
        return this.map.size;
    }

    @Override
    public final Object[] toArray() {
        ArrayBackedMap arrayMap = this.map;
        int size = arrayMap.size;
        Object[] objArr = new Object[size];
        for (int i = 0; i < size; i++) {
            objArr[i] = arrayMap.valueAt(i);
        }
        return objArr;
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        // Delegates to the map's toArray with selector 1, the same selector that iterator() passes
        // to ContainerIterator.
        return this.map.toArray(objArr, 1);
    }
}
