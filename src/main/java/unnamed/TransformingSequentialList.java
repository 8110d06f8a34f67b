/*
 * Live view of a sequential list with function applied to each element read; positions and
 * iterator removals go to the wrapped list.
 */
package unnamed;

import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

public final class TransformingSequentialList extends AbstractSequentialList {
    public final List list;
    public final Mapper function;

    public TransformingSequentialList(List list, Mapper function) {
        this.list = list;
        this.function = function;
    }

    @Override
    public ListIterator listIterator(int index) {
        return new TransformingListIterator(this, list.listIterator(index), (byte) 1);
    }

    @Override
    public int size() {
        return list.size();
    }
}
