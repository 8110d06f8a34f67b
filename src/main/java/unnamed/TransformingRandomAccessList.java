/*
 * Live view of a random-access list with function applied to each element read; positions and
 * iterator removals go to the wrapped list.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class TransformingRandomAccessList extends AbstractList implements RandomAccess {
    public final List list;
    public final Mapper function;

    public TransformingRandomAccessList(List list, Mapper function) {
        this.list = list;
        this.function = function;
    }

    @Override
    public Object get(int index) {
        return function.apply(list.get(index));
    }

    @Override
    public ListIterator listIterator(int index) {
        return new TransformingListIterator(this, list.listIterator(index), (byte) 0);
    }

    @Override
    public int size() {
        return list.size();
    }
}
