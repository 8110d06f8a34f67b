/*
 * Key set of a multimap whose backing map is sorted: the KeySetView2 reads and removals, plus the
 * SortedSet queries answered by the map's key methods. Range views wrap the map's own range views,
 * so they stay backed by it.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

public class KeyedSetBase extends KeySetView2 implements SortedSet {

    public KeyedSetBase(MultimapBase multimap, SortedMap map) {
        super(multimap, map);
    }

    public SortedMap sortedMap() {
        return (SortedMap) this.map;
    }

    @Override
    public final Comparator comparator() {
        return sortedMap().comparator();
    }

    @Override
    public final Object first() {
        return sortedMap().firstKey();
    }

    @Override
    public final Object last() {
        return sortedMap().lastKey();
    }

    @Override
    public SortedSet headSet(Object toKey) {
        return new KeyedSetBase(this.multimap, sortedMap().headMap(toKey));
    }

    @Override
    public SortedSet subSet(Object fromKey, Object toKey) {
        return new KeyedSetBase(this.multimap, sortedMap().subMap(fromKey, toKey));
    }

    @Override
    public SortedSet tailSet(Object fromKey) {
        return new KeyedSetBase(this.multimap, sortedMap().tailMap(fromKey));
    }
}
