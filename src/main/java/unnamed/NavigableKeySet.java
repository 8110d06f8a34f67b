/*
 * Presents the keys of a NavigableMap as a NavigableSet, answering every lookup by delegating to
 * the matching key method of the map returned by sortedMap(). Range and reverse views never copy
 * keys: each wraps the map's own headMap, tailMap, subMap or descendingMap view in a new
 * NavigableKeySet with the same owner, so changes made through any view reach the backing map.
 * pollFirst and pollLast remove through an iterator's remove, so the inherited iterator decides
 * how a removal reaches the owner.
 */
package unnamed;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.SortedSet;

public final class NavigableKeySet extends MultimapKeySet implements NavigableSet {
    /**
     * Kept so that each derived view can be built with the same owner as this one.
     */
    public final BackingMultimap owner;

    public NavigableKeySet(BackingMultimap owner, NavigableMap map) {
        super(owner, map);
        this.owner = owner;
    }

    @Override
    public final SortedMap sortedMap() {
        // The cast relies on the constructor having received a NavigableMap; every view built
        // below passes one.
        return (NavigableMap) this.map;
    }

    @Override // java.util.NavigableSet
    public final Object ceiling(Object key) {
        return ((NavigableMap) sortedMap()).ceilingKey(key);
    }

    @Override // java.util.NavigableSet
    public final Iterator descendingIterator() {
        return descendingSet().iterator();
    }

    @Override // java.util.NavigableSet
    public final NavigableSet descendingSet() {
        NavigableMap descendingMap = ((NavigableMap) sortedMap()).descendingMap();
        return new NavigableKeySet(this.owner, descendingMap);
    }

    @Override // java.util.NavigableSet
    public final Object floor(Object key) {
        return ((NavigableMap) sortedMap()).floorKey(key);
    }

    @Override // java.util.NavigableSet
    public final NavigableSet headSet(Object toKey, boolean inclusive) {
        NavigableMap headMap = ((NavigableMap) sortedMap()).headMap(toKey, inclusive);
        return new NavigableKeySet(this.owner, headMap);
    }

    @Override // java.util.SortedSet, java.util.NavigableSet
    public final SortedSet headSet(Object toKey) {
        return headSet(toKey, false);
    }

    @Override // java.util.NavigableSet
    public final Object higher(Object key) {
        return ((NavigableMap) sortedMap()).higherKey(key);
    }

    @Override // java.util.NavigableSet
    public final Object lower(Object key) {
        return ((NavigableMap) sortedMap()).lowerKey(key);
    }

    @Override // java.util.NavigableSet
    public final Object pollFirst() {
        Object next;
        // The cast requires the inherited iterator() to return an EntryIterator; on an empty set
        // the method returns null instead of throwing.
        EntryIterator entryIterator = (EntryIterator) iterator();
        if (entryIterator.hasNext()) {
            next = entryIterator.next();
            entryIterator.remove();
        } else {
            next = null;
        }
        return next;
    }

    @Override // java.util.NavigableSet
    public final Object pollLast() {
        Object next;
        // The descending iterator starts at the greatest key, so removing its first element
        // removes the last key.
        Iterator descendingIterator = descendingIterator();
        if (descendingIterator.hasNext()) {
            next = descendingIterator.next();
            descendingIterator.remove();
        } else {
            next = null;
        }
        return next;
    }

    @Override // java.util.NavigableSet
    public final NavigableSet subSet(Object fromKey, boolean fromInclusive, Object toKey, boolean toInclusive) {
        NavigableMap subMap = ((NavigableMap) sortedMap()).subMap(fromKey, fromInclusive, toKey, toInclusive);
        return new NavigableKeySet(this.owner, subMap);
    }

    @Override // java.util.SortedSet, java.util.NavigableSet
    public final SortedSet subSet(Object fromKey, Object toKey) {
        // SortedSet semantics: fromKey included, toKey excluded, so keys 1 to 5 with subSet(2, 4)
        // give 2 and 3.
        return subSet(fromKey, true, toKey, false);
    }

    @Override // java.util.NavigableSet
    public final NavigableSet tailSet(Object fromKey, boolean inclusive) {
        NavigableMap tailMap = ((NavigableMap) sortedMap()).tailMap(fromKey, inclusive);
        return new NavigableKeySet(this.owner, tailMap);
    }

    @Override // java.util.SortedSet, java.util.NavigableSet
    public final SortedSet tailSet(Object fromKey) {
        return tailSet(fromKey, true);
    }
}
