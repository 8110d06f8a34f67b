/*
 * Live view of a map's values serving two map types: kind 0 wraps a MapWrapper, kind 1 an
 * AsMapView, and every method switches on kind. It holds no values itself, so reads and removals
 * act on the backing map; for kind 1, removals first try the AbstractCollection route and, if that
 * throws UnsupportedOperationException, fall back to removing by key.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class MapViewCollection extends AbstractCollection {
  // 0: values of a MapWrapper, 1: values of an AsMapView.
  public final byte kind;

  public final AbstractMap backingMap;

  @Override
  public Iterator iterator() {
    // Kind 0 uses the delegate's own values iterator when delegateMap returns one and otherwise
    // walks the wrapper with a ValueIterator; kind 1 wraps the entry-set iterator in an
    // EntryMappingIterator.
    switch (kind) {
      case 0:
        MapWrapper map = (MapWrapper) backingMap;
        Map delegate = map.delegateMap();
        if (delegate != null) {
          return delegate.values().iterator();
        } else {
          return new ValueIterator(map, (byte) 2);
        }
      default:
        return new EntryMappingIterator(
            ((AsMapView) backingMap).entrySet().iterator(),
            (byte) 1);
    }
  }

  @Override
  public boolean removeAll(Collection collection) {
    switch (kind) {
      case 1:
        AsMapView map = (AsMapView) backingMap;
        // The inherited removeAll removes through the iterator, which can throw
        // UnsupportedOperationException; a null collection fails here with NullPointerException
        // rather than reaching the fallback.
        try {
          Objects.requireNonNull(collection);
          return super.removeAll(collection);
        } catch (UnsupportedOperationException easyToFixWithAnotherSlowPathFallingBackOnTheSlowEntrySet) {
          // Collects every key whose value is in collection, so a value held under several keys
          // drops all of them: {a=1, b=1, c=2} minus [1] leaves {c=2}.
          Set toRemove = new HashSet();
          for (Map.Entry entry : (Set<Map.Entry>) map
                  .entrySet()) {
            if (collection.contains(entry.getValue())) {
              toRemove.add(entry.getKey());
            }
          }
          return map.keySet().removeAll(toRemove);
        }
      case 0:
      default:
        return super.removeAll(collection);
    }
  }

  @Override
  public boolean retainAll(Collection collection) {
    switch (kind) {
      case 1:
        AsMapView map = (AsMapView) backingMap;
        try {
          Objects.requireNonNull(collection);
          return super.retainAll(collection);
        } catch (UnsupportedOperationException easyToFixWithAnotherSlowPathFallingBackOnTheSlowEntrySet) {
          // Keeps exactly the entries whose value is in collection, the same result the iterator
          // route would give.
          Set toRetain = new HashSet();
          for (Map.Entry entry : (Set<Map.Entry>) map
                  .entrySet()) {
            if (collection.contains(entry.getValue())) {
              toRetain.add(entry.getKey());
            }
          }
          return map.keySet().retainAll(toRetain);
        }
      case 0:
      default:
        return super.retainAll(collection);
    }
  }

  public MapViewCollection(MapWrapper map) {
    kind = 0;
    backingMap = map;
  }

  @Override
  public int size() {
    switch (kind) {
      case 0:
        return ((MapWrapper) backingMap).size();
      default:
        AsMapView asMapView = (AsMapView) backingMap;
        return asMapView.delegate.size();
    }
  }

  @Override
  public void clear() {
    switch (kind) {
      case 0:
        ((MapWrapper) backingMap).clear();
        return;
      default:
        AsMapView asMapView = (AsMapView) backingMap;
        asMapView.clear();
    }
  }

  public MapViewCollection(AsMapView map) {
    kind = 1;
    backingMap = map;
  }

  @Override
  public boolean contains(Object value) {
    switch (kind) {
      case 1:
        return backingMap.containsValue(value);
      case 0:
      default:
        return super.contains(value);
    }
  }

  @Override
  public boolean isEmpty() {
    switch (kind) {
      case 1:
        return backingMap.isEmpty();
      case 0:
      default:
        return super.isEmpty();
    }
  }

  @Override
  public boolean remove(Object value) {
    switch (kind) {
      case 1:
        AsMapView map = (AsMapView) backingMap;
        try {
          // Unlike removeAll, the fallback removes only the first entry whose value matches by
          // ConfigUtils.objectsEqual, and it returns at once so the entry-set loop never continues
          // after the change.
          return super.remove(value);
        } catch (UnsupportedOperationException e) {
          for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (ConfigUtils.objectsEqual(value, entry.getValue())) {
              map.remove(entry.getKey());
              return true;
            }
          }
          return false;
        }
      case 0:
      default:
        return super.remove(value);
    }
  }
}
