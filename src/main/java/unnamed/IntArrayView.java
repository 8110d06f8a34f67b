/* Fixed-size list view of array[start, end) boxing ints (IptvUtils.asIntList / toIntArray). */
package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * Writes go straight into the shared array. The size is fixed, since add and remove keep
 * AbstractList's unsupported behaviour.
 */
public final class IntArrayView extends AbstractList implements RandomAccess {
    public final int[] array;
    public final int start;
    public final int end;

    public IntArrayView(int[] array, int start, int end) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public int size() {
        return end - start;
    }

    @Override
    public Object get(int index) {
        AppUtils.checkElementIndex(index, size());
        // Indexes are relative to start: with start 2 and end 5, size is 3 and get(0) reads
        // array[2].
        return array[start + index];
    }

    @Override
    public Object set(int index, Object element) {
        AppUtils.checkElementIndex(index, size());
        int old = array[start + index];
        // Unboxing a null element throws NullPointerException, and a non-Integer throws
        // ClassCastException, leaving the array unchanged.
        array[start + index] = (Integer) element;
        return old;
    }
}
