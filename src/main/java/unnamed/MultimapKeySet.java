/*
 * Key set view over a multimap's map from keys to value collections. Reads go to the map's key
 * set. Removing a key clears its collection and takes its size off the multimap's totalSize so the
 * total stays in step. Iteration uses an EntryIterator over the entry set, and clear removes
 * entries one by one through it.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public class MultimapKeySet extends RemovableSet {
    public final MultimapBase multimap;
    public final Map map;

    public MultimapKeySet(MultimapBase multimap, Map map) {
        this.multimap = multimap;
        // A null map is rejected before it is stored.
        map.getClass();
        this.map = map;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final boolean containsAll(java.util.Collection collection) {
        return this.map.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || this.map.keySet().equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.map.keySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(this, this.map.entrySet().iterator());
    }

    @Override
    public final void clear() {
        EntryIterator it = (EntryIterator) iterator();
        while (it.hasNext()) {
            it.next();
            it.remove();
        }
    }

    @Override
    public final boolean remove(Object obj) {
        // Returns true only if the removed collection held values; a key with 3 values lowers
        // totalSize by 3. A key mapped to an empty collection is still removed but reports false.
        java.util.Collection collection = (java.util.Collection) this.map.remove(obj);
        if (collection != null) {
            int size = collection.size();
            collection.clear();
            this.multimap.totalSize -= size;
            if (size > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
