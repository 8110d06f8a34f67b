/*
 * Keeps a multimap as a map from each key to its own value collection, with totalSize counting the
 * pairs across all collections. put either adds to a key's existing collection or creates one
 * through the subclass's createCollection, and it stores a new collection in the map only after a
 * value has gone into it. get returns a wrapped list view. The entries, values and asMap views are
 * built on first use and cached in fields inherited from the parent.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

/**
 * Multimap stored as a map that associates each key with a collection of values.
 */
public abstract class MultimapBase extends AbstractMultimap implements Multimap2, Serializable {
  /** Backing map from each key to its collection of values; must be empty when passed in. */
  public final transient AbstractMap map;
  /** Number of key-value pairs in the multimap */
  public transient int totalSize;

  /** Creates an instance using the provided map to store the multimap data. */
  public MultimapBase(AbstractMap map) {
    super(0);
    if (!map.isEmpty()) {
      throw new IllegalArgumentException();
    }
    this.map = map;
  }

  @Override
  public final List get(Object key) {
    Collection collection = (Collection) map.get(key);
    // For an absent key, an empty collection is created and wrapped but not put in the map. The
    // cast requires createCollection to return a List, or it throws ClassCastException.
    return wrapList(key, (List) (collection == null ? createCollection() : collection), null);
  }

  @Override
  public final Collection entries() {
    Collection result = entriesView;
    if (result == null) {
      result = new MultimapCollectionView(this, (byte) 0);
      entriesView = result;
    }
    return result;
  }

  @Override
  public final boolean put(Object key, Object value) {
    Collection collection = (Collection) map.get(key);

    if (collection == null) {
      collection = createCollection();
      // If a brand-new empty collection rejects its first value, createCollection has broken the
      // Collection contract.
      if (collection.add(value)) {
        totalSize++;
        map.put(key, collection);
        return true;
      } else {
        throw new AssertionError("New Collection violated the Collection spec");
      }
    } else if (collection.add(value)) {
      totalSize++;
      return true;
    } else {
      // When an existing collection refuses the value, both totalSize and the map are left
      // unchanged.
      return false;
    }
  }

  @Override
  public final int size() {
    return totalSize;
  }

  @Override
  public final Collection values() {
    Collection result = valuesView;
    if (result == null) {
      result = new MultimapCollectionView(this, (byte) 1);
      valuesView = result;
    }
    return result;
  }

  @Override
  public final Map asMap() {
    Map result = backingMap;
    if (result == null) {
      result = createAsMap();
      backingMap = result;
    }
    return result;
  }

  public final void clear() {
    // Clear each collection, to make previously returned collections empty.
    for (Collection collection : (Collection<Collection>) map.values()) {
      collection.clear();
    }
    map.clear();
    totalSize = 0;
  }

  /** Wraps a key's value list in a view of this multimap; random-access lists get a random-access view. */
  public final WrappedCollection wrapList(
    Object key, List list, WrappedCollection ancestor) {
    return (list instanceof RandomAccess)
        ? new WrappedRandomAccessList(this, key, list, ancestor)
        : new WrappedCollection(this, key, list, ancestor);
  }

  public Set createKeySet() {
    return new MultimapKeySet(this, map);
  }

  public Map createAsMap() {
    return new AsMapView(this, map);
  }

  /** Creates an empty collection of values for a single key. */
  public abstract Collection createCollection();
}
