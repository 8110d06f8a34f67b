/*
 * Live key set of an ArrayMap: reads and removals go to the map; iteration uses a ContainerIterator
 * over the keys.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

public final class ArrayMapKeySet extends AbstractSet {
    public final ArrayMap map;

    public ArrayMapKeySet(ArrayMap map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new ContainerIterator(map, (byte) 0);
    }

    @Override
    public int size() {
        return map.count;
    }

    @Override
    public boolean contains(Object obj) {
        return map.containsKey(obj);
    }

    @Override
    public boolean remove(Object obj) {
        int index = map.indexOfKey(obj);
        if (index < 0) {
            return false;
        }
        map.removeAt(index);
        return true;
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Object[] toArray(Object[] a) {
        return map.toArray(a, 0);
    }
}
