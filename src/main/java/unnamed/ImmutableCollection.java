/*
 * Base of the project's read-only collections (ImmutableList and the map views): no writes, a
 * read-only iterator, bulk copy into an array, and the array-backed view hooks that sub-lists use.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;

public abstract class ImmutableCollection extends AbstractCollection implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public abstract ReadOnlyIterator createIterator();

    /** Copies the elements into dst from offset on and returns the index after the last one. */
    public int copyIntoArray(Object[] dst, int offset) {
        for (Object element : this) {
            dst[offset++] = element;
        }
        return offset;
    }

    public ImmutableList asImmutableList() {
        return ImmutableList.copyOf(toArray());
    }

    /** True when this is a view over part of a larger backing array. */
    public boolean isPartialView() {
        return false;
    }

    public Object[] internalArray() {
        return null;
    }

    public int startOffset() {
        throw new UnsupportedOperationException();
    }

    public int endOffset() {
        throw new UnsupportedOperationException();
    }
}
