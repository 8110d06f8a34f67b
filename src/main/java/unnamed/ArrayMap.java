/*
 * Map over storage kept by ArrayMapBase: a hashes array and a keysAndValues array where entry i's
 * key sits at slot 2i and its value at 2i+1. putAll sizes the arrays once before inserting. The
 * entry, key and value views are created lazily and cached. toArray copies out either keys or
 * values using the interleaved layout.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map backed by a hash array and an interleaved key/value array.
 */
public final class ArrayMap extends ArrayMapBase implements Map {

    public TypedSetView entrySetView;
    public ArrayMapKeySet keySetView;
    public MapValuesCollection valuesView;

    // grows the arrays once before copying the entries in
    @Override
    public final void putAll(Map map) {
        // The capacity target is the current count plus the incoming size. Keys that already exist
        // make the final count smaller, which only leaves spare room.
        int newSize = this.count + map.size();
        int sizeBefore = this.count;
        int[] hashes = this.hashes;
        if (hashes.length < newSize) {
            Object[] keys = this.keysAndValues;
            // allocArrays replaces both array fields, so the old arrays are held in locals to copy
            // back from.
            allocArrays(newSize);
            if (this.count > 0) {
                System.arraycopy(hashes, 0, this.hashes, 0, sizeBefore);
                // Each entry takes two slots, its key and its value, hence twice the count.
                System.arraycopy(keys, 0, this.keysAndValues, 0, sizeBefore * 2);
            }
            // The old arrays are passed to freeArrays only after their contents have been copied.
            ArrayMapBase.freeArrays(hashes, keys, sizeBefore);
        }
        // If the count changed during the resize, the map was modified elsewhere, and the method
        // fails before inserting anything.
        if (this.count != sizeBefore) throw new ConcurrentModificationException();
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // Each entry goes through put, so keys already present have their values replaced.
            put(entry.getKey(), entry.getValue());
        }
    }
    
    @Override
    public final Set entrySet() {
        TypedSetView set = this.entrySetView;
        if (set == null) {
        	set = new TypedSetView(this, (byte)2);
        	this.entrySetView = set;
        }
        return set;
    }

    @Override
    public final Set keySet() {
        ArrayMapKeySet set = this.keySetView;
        if (set == null) {
        	set = new ArrayMapKeySet(this);
        	this.keySetView = set;
        }
        return set;
    }

    @Override
    public final Collection values() {
        Collection vs;
        if ((vs = this.valuesView) == null) {
        	this.valuesView = (MapValuesCollection) (vs = new MapValuesCollection(this));
        }
        return vs;
    }

    /**
     * @param offset 0 for keys, 1 for values
     */
    public final Object[] toArray(Object[] a, int offset) {
        int size = this.count;
        // An array that is too short is replaced by a new one of the same component type and exact
        // size, as Collection.toArray(T[]) does.
        if (a.length < size) {
        	@SuppressWarnings("unchecked")
			Object[] copyOf = (Object[])Array.newInstance(a.getClass().getComponentType(), size);
            a = copyOf;
        }
        for (int i = 0; i < size; i++) {
            // Slot 2i+offset holds the key (offset 0) or the value (offset 1) of entry i. For
            // example, i=3 with offset 1 reads slot 7.
            a[i] = this.keysAndValues[(i << 1) + offset];
        }
        if (a.length > size) {
            // When the given array is longer than the map, a null after the last element marks the
            // end, following the toArray contract.
            a[size] = null;
        }
        return a;
    }
}
