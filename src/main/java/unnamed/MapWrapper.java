/*
 * The project's compact hash map: keys and values in parallel arrays, entries 0..size-1 in
 * insertion order; a removal moves the last entry into the freed slot. backingMap/delegateMap
 * name the Map that takes over when one is set (none here), so entries read the arrays.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Map;
import java.util.Set;

public class MapWrapper extends AbstractMap {
    /** Marker for "no value" that callers compare against. */
    public static final Object absent = new Object();
    public Object[] keys;
    public Object[] values;
    public int size;
    public transient Collection valuesView;

    public MapWrapper(int expectedSize) {
        Guards.checkNonNegative(expectedSize, "expectedSize");
        keys = new Object[Math.max(expectedSize, 1)];
        values = new Object[keys.length];
    }

    public static MapWrapper createMap(int expectedSize) {
        return new MapWrapper(expectedSize);
    }

    public Map backingMap() {
        return null;
    }

    public Map delegateMap() {
        return backingMap();
    }

    public int indexOf(Object key) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(keys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOf(key) >= 0;
    }

    @Override
    public Object get(Object key) {
        int index = indexOf(key);
        return index < 0 ? null : values[index];
    }

    @Override
    public Object put(Object key, Object value) {
        int index = indexOf(key);
        if (index >= 0) {
            Object old = values[index];
            values[index] = value;
            return old;
        }
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        keys[size] = key;
        values[size++] = value;
        return null;
    }

    @Override
    public Object remove(Object key) {
        int index = indexOf(key);
        return index < 0 ? null : removeAt(index);
    }

    public Object removeAt(int index) {
        Object old = values[index];
        size--;
        keys[index] = keys[size];
        values[index] = values[size];
        keys[size] = null;
        values[size] = null;
        return old;
    }

    @Override
    public void clear() {
        Arrays.fill(keys, 0, size, null);
        Arrays.fill(values, 0, size, null);
        size = 0;
    }

    @Override
    public Collection values() {
        Collection view = valuesView;
        if (view == null) {
            valuesView = view = new MapViewCollection(this);
        }
        return view;
    }

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public int size() {
                return size;
            }

            @Override
            public Iterator iterator() {
                return new Iterator() {
                    int next;
                    int last = -1;

                    @Override
                    public boolean hasNext() {
                        return next < size;
                    }

                    @Override
                    public Object next() {
                        if (next >= size) {
                            throw new NoSuchElementException();
                        }
                        last = next;
                        return new CompactHashMapEntry(MapWrapper.this, next++);
                    }

                    @Override
                    public void remove() {
                        if (last < 0) {
                            throw new IllegalStateException("no calls to next() since the last call to remove()");
                        }
                        removeAt(last);
                        // The last entry moved into the freed slot, so it is visited next.
                        next = last;
                        last = -1;
                    }
                };
            }
        };
    }
}
