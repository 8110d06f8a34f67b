/*
 * A read-only window of length elements onto a parent ImmutableList, starting offset elements in.
 * Element reads, nested sublists and the backing array all go through the parent, so elements are
 * not stored here.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class ImmutableSubList extends ImmutableList {
    public final ImmutableList parent;
    public final transient int offset;
    public final transient int length;

    public ImmutableSubList(ImmutableList immutableList, int offset, int length) {
        this.parent = immutableList;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final int startOffset() {
        return this.parent.startOffset() + this.offset;
    }

    @Override
    public final int endOffset() {
        // The end is measured from the parent's start. For example, a parent start of 2, offset 3
        // and length 4 give 9.
        return this.parent.startOffset() + this.offset + this.length;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length);
        return this.parent.get(index + this.offset);
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        // Bounds are checked against this view's length before being shifted. For example, with
        // offset 5, subList(1, 3) asks the parent for (6, 8), so the parent builds the result
        // rather than this view.
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
        ImmutableList immutableList = this.parent;
        int start = this.offset;
        return immutableList.subList(fromIndex + start, toIndex + start);
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final Object[] internalArray() {
        // The parent's array is returned, so callers must use startOffset and endOffset to find
        // this view's slice of it.
        return this.parent.internalArray();
    }
}
