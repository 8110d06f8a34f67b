/*
 * Walks the keys (kind 0) or the values (kind 1) of an ArrayMap by index; remove drops the whole
 * entry last returned and steps back so the entry moved into its place is visited next.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ContainerIterator implements Iterator {
    public final ArrayMap map;
    public final byte kind;
    public int index;
    public boolean canRemove;

    public ContainerIterator(ArrayMap map, byte kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return index < map.count;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object item = map.keysAndValues[(index << 1) + kind];
        index++;
        canRemove = true;
        return item;
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        index--;
        map.removeAt(index);
        canRemove = false;
    }
}
