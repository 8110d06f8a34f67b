/*
 * Exposes every other slot of a given array as a read-only list. The offset picks the even or odd
 * slots, and length counts the list's entries, not the array's.
 */
package unnamed;

import java.util.Objects;

public final class InterleavedList extends ImmutableList {
    public final transient Object[] elements;
    public final transient int length;
    public final transient boolean offsetOdd;
    public InterleavedList(Object[] elements, int offsetOdd, int length) {
        this.elements = elements;
        this.offsetOdd = offsetOdd != 0;
        this.length = length;
    }
    @Override
    public final Object get(int index) {
        AppUtils.checkElementIndex(index, this.length);
        // Entries alternate in the array; the offset picks the even or odd slots
        int index_1 = (index << 1) + (offsetOdd ? 1 : 0);
        Object output = this.elements[index_1];
        // A null slot throws here rather than being returned.
        Objects.requireNonNull(output);
        return output;
    }
    @Override
    public final boolean isPartialView() {
        return true;
    }
    @Override
    public final int size() {
        return this.length;
    }
}
