/*
 * Set view of an ArrayMap chosen by kind; kind 2 (the one ArrayMap creates) is the entry set,
 * iterated by MapEntryIterator. It reads and removes through the map.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class TypedSetView extends AbstractSet {
    public final ArrayMap map;
    public final byte kind;

    public TypedSetView(ArrayMap map, byte kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        return new MapEntryIterator(map);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        return map.containsKey(entry.getKey()) && Objects.equals(map.get(entry.getKey()), entry.getValue());
    }

    @Override
    public void clear() {
        map.clear();
    }
}
