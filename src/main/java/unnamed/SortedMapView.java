/*
 * Sorted view over a backing map owned by a FactoryMultimap, with ordering queries answered by the
 * backing SortedMap. headMap, subMap and tailMap wrap the backing map's own range views in new
 * SortedMapView objects with the same owner, so those views stay backed by the original map. The
 * key set is built on demand and cached.
 */
package unnamed;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

/**
 * SortedMap view over a sorted backing map.
 */
public class SortedMapView extends AsMapView implements SortedMap {
	
	 public SortedSet keySetCache;
	 /**
	  * Kept in this class too, so range views and key sets are built with the same owner.
	  */
	 public final FactoryMultimap owner;

	 public SortedMapView(FactoryMultimap owner, SortedMap submap) {
		super(owner, submap);
		this.owner = owner;
	 }

    /**
     * unchecked cast
     */
	@SuppressWarnings("unchecked")
	public SortedMap sortedMap() {
    
    	// Relies on the submap given to the constructor, which is typed SortedMap.
    	return (SortedMap) this.backingMap;
    }

	@Override
	public final Comparator comparator() {
    
        // A null result means natural key ordering, as the SortedMap contract defines.
        return this.sortedMap().comparator();
    }
   
    @Override
    public final Object firstKey() {
    
        // Throws NoSuchElementException when the backing map is empty, as SortedMap.firstKey does.
        return this.sortedMap().firstKey();
    }
    
     @Override
    public final Object lastKey() {
    
        return this.sortedMap().lastKey();
    }

    @Override
    public SortedMap headMap(Object paramObject) {
    
        // Each range call wraps a new view. Unlike the key set, these views are not cached.
        return new SortedMapView(owner, this.sortedMap().headMap(paramObject));
    }

    @Override
    public SortedMap subMap(Object from, Object to) {
    
        return new SortedMapView(owner, this.sortedMap().subMap(from, to));
    }

    @Override
    public SortedMap tailMap(Object paramObject) {
    
        return new SortedMapView(owner, this.sortedMap().tailMap(paramObject));
    }

    @Override
    public Set keySet() {
        return this.sortedKeySet();
    }

    // lazily created and cached
    public SortedSet sortedKeySet() {
        SortedSet sortedkeys = this.keySetCache;
        // Built on the first call and reused, so repeated keySet calls return the same object.
        if (sortedkeys == null) {
            sortedkeys = this.createKeySet();
            this.keySetCache = sortedkeys;
        }
        return sortedkeys;
    }

    public SortedSet createKeySet() {
    
        // Built over this view's backing map, so the key set of a range view covers only that
        // range.
        return new KeyedSetBase(owner, sortedMap());
    }
}
