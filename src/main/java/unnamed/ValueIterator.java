/*
 * Walks a MapWrapper's slots 0..size-1, giving the key (kind 0), the entry (kind 1) or the value
 * (kind 2) of each. remove takes out the slot last returned; the last entry moves into it, so that
 * slot is visited next.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ValueIterator implements Iterator {
    public final MapWrapper map;
    public final byte kind;
    public int next;
    public int last = -1;

    public ValueIterator(MapWrapper map, byte kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return next < map.size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        last = next++;
        return kind == 0 ? map.keys[last] : kind == 1 ? new CompactHashMapEntry(map, last) : map.values[last];
    }

    @Override
    public void remove() {
        AppUtils.checkState(last >= 0, "no calls to next() since the last call to remove()");
        map.removeAt(last);
        next = last;
        last = -1;
    }
}
