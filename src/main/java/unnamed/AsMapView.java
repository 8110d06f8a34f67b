/*
 * Map view of a multimap in which each key maps to its live collection of values, wrapped through
 * the multimap so edits made through the view reach it. Reads go to the backing map. The values
 * and entry-set views are created on first use and cached here, while the key set is cached on the
 * multimap itself. Removing a key moves its values into a fresh collection and lowers the
 * multimap's totalSize.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AsMapView extends AbstractMap {
    /**
     * Maps each key to its value collection; it may be the multimap's whole map or only a range of
     * it, and clear treats the two cases differently.
     */
    public final transient Map backingMap;
    public final MultimapBase multimap;
    public transient MapViewCollection valuesView;
    public transient AsMapEntrySet entrySetView;

    public AsMapView(MultimapBase multimapBase, Map map) {
        this.multimap = multimapBase;
        this.backingMap = map;
    }

    public final HostHolderEntry wrapEntry(Map.Entry entry) {
        Object key = entry.getKey();
        // Wraps the raw list so edits made through the entry reach the multimap; no parent
        // collection is passed.
        WrappedCollection wrapList = this.multimap.wrapList(key, (List) ((Collection) entry.getValue()), null);
        return new HostHolderEntry(key, wrapList);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean containsKey(Object obj) {
        Map map = this.backingMap;
        map.getClass();
        try {
            return map.containsKey(obj);
        } catch (ClassCastException | NullPointerException unused) {
            return false;
        }
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean equals(Object obj) {
        // Equality and hash code are taken straight from the backing map.
        return this == obj || this.backingMap.equals(obj);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object get(Object obj) {
        Map map = this.backingMap;
        map.getClass();
        Object obj2 = null;
        try {
            obj2 = map.get(obj);
        } catch (ClassCastException | NullPointerException unused) {
        }
        Collection collection = (Collection) obj2;
        if (collection != null) {
            // The raw list is wrapped so edits to the result write through; a missing key gives
            // null rather than an empty collection.
            return this.multimap.wrapList(obj, (List) collection, null);
        }
        return null;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int hashCode() {
        return this.backingMap.hashCode();
    }

    @Override // java.util.AbstractMap
    public Set keySet() {
        MultimapBase multimapBase = this.multimap;
        Set set = multimapBase.keySetView;
        // The key set is cached on the multimap, so every view shares one instance.
        if (set != null) {
            return set;
        }
        Set set2 = multimapBase.createKeySet();
        multimapBase.keySetView = set2;
        return set2;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object remove(Object obj) {
        Collection collection = (Collection) this.backingMap.remove(obj);
        if (collection == null) {
            return null;
        }
        MultimapBase multimapBase = this.multimap;
        // Returns a copy of the removed values, then lowers totalSize by their count and empties
        // the old collection, so any wrapper still holding it sees no values. For example, a key
        // with 3 values lowers totalSize by 3 and returns a 3-element list.
        Collection createCollection = multimapBase.createCollection();
        createCollection.addAll(collection);
        multimapBase.totalSize -= collection.size();
        collection.clear();
        return createCollection;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int size() {
        return this.backingMap.size();
    }

    @Override // java.util.AbstractMap
    public final String toString() {
        return this.backingMap.toString();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Collection values() {
        MapViewCollection mapViewCollection = this.valuesView;
        if (mapViewCollection != null) {
            return mapViewCollection;
        }
        MapViewCollection mapViewCollection2 = new MapViewCollection(this);
        this.valuesView = mapViewCollection2;
        return mapViewCollection2;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        AsMapEntrySet entrySet = this.entrySetView;
        if (entrySet != null) {
            return entrySet;
        }
        AsMapEntrySet entrySet2 = new AsMapEntrySet(this);
        this.entrySetView = entrySet2;
        return entrySet2;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final void clear() {
        MultimapBase multimapBase = this.multimap;
        // When this view covers the whole map, the multimap's own clear is used; for a range view
        // each entry is removed through an iterator, so keys outside the range stay.
        if (this.backingMap == multimapBase.map) {
            multimapBase.clear();
            return;
        }
        EntryIterator entryIterator = new EntryIterator(this);
        while (entryIterator.hasNext()) {
            entryIterator.next();
            entryIterator.remove();
        }
    }
}
