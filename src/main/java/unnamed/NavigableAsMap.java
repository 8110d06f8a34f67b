/*
 * Navigable form of SortedMapView over a NavigableMap: the navigation queries ask the backing map
 * and wrap the entries they get through wrapEntry; range and descending views wrap the map's own
 * views with the same owner. pollFirstEntry and pollLastEntry return a copy of the key's values
 * and remove the key through the entry-set iterator, so the multimap's totalSize follows.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedSet;

public final class NavigableAsMap extends SortedMapView implements NavigableMap {

    public NavigableAsMap(FactoryMultimap owner, NavigableMap map) {
        super(owner, map);
    }

    @Override
    public final NavigableMap sortedMap() {
        return (NavigableMap) this.backingMap;
    }

    public final Map.Entry wrap(Map.Entry entry) {
        return entry == null ? null : wrapEntry(entry);
    }

    public final Map.Entry pollEntry(Iterator it) {
        if (!it.hasNext()) {
            return null;
        }
        Map.Entry entry = (Map.Entry) it.next();
        Collection copy = this.owner.createCollection();
        copy.addAll((Collection) entry.getValue());
        it.remove();
        return new AbstractMap.SimpleImmutableEntry(entry.getKey(), Collections.unmodifiableList((List) copy));
    }

    @Override
    public final Map.Entry lowerEntry(Object key) {
        return wrap(sortedMap().lowerEntry(key));
    }

    @Override
    public final Object lowerKey(Object key) {
        return sortedMap().lowerKey(key);
    }

    @Override
    public final Map.Entry floorEntry(Object key) {
        return wrap(sortedMap().floorEntry(key));
    }

    @Override
    public final Object floorKey(Object key) {
        return sortedMap().floorKey(key);
    }

    @Override
    public final Map.Entry ceilingEntry(Object key) {
        return wrap(sortedMap().ceilingEntry(key));
    }

    @Override
    public final Object ceilingKey(Object key) {
        return sortedMap().ceilingKey(key);
    }

    @Override
    public final Map.Entry higherEntry(Object key) {
        return wrap(sortedMap().higherEntry(key));
    }

    @Override
    public final Object higherKey(Object key) {
        return sortedMap().higherKey(key);
    }

    @Override
    public final Map.Entry firstEntry() {
        return wrap(sortedMap().firstEntry());
    }

    @Override
    public final Map.Entry lastEntry() {
        return wrap(sortedMap().lastEntry());
    }

    @Override
    public final Map.Entry pollFirstEntry() {
        return pollEntry(entrySet().iterator());
    }

    @Override
    public final Map.Entry pollLastEntry() {
        return pollEntry(descendingMap().entrySet().iterator());
    }

    @Override
    public final NavigableMap descendingMap() {
        return new NavigableAsMap(this.owner, sortedMap().descendingMap());
    }

    @Override
    public final SortedSet createKeySet() {
        return new NavigableKeySet(this.owner, sortedMap());
    }

    @Override
    public final NavigableSet navigableKeySet() {
        return (NavigableSet) keySet();
    }

    @Override
    public final NavigableSet descendingKeySet() {
        return descendingMap().navigableKeySet();
    }

    @Override
    public final NavigableMap subMap(Object fromKey, boolean fromInclusive, Object toKey, boolean toInclusive) {
        return new NavigableAsMap(this.owner, sortedMap().subMap(fromKey, fromInclusive, toKey, toInclusive));
    }

    @Override
    public final NavigableMap headMap(Object toKey, boolean inclusive) {
        return new NavigableAsMap(this.owner, sortedMap().headMap(toKey, inclusive));
    }

    @Override
    public final NavigableMap tailMap(Object fromKey, boolean inclusive) {
        return new NavigableAsMap(this.owner, sortedMap().tailMap(fromKey, inclusive));
    }
}
