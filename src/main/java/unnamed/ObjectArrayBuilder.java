/*
 * Collects non-null objects into a growable array. elements is the backing store and maxInt counts
 * the filled slots. Every add path first calls ensureCapacity, which either grows the array or,
 * when copyOnWrite is set, swaps in a copy.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;

public abstract class ObjectArrayBuilder {
    public Object[] elements;
    public int maxInt;
    /**
     * When true, the next ensureCapacity clones the array even if it has room, so the following
     * write lands in a fresh copy. Both branches clear it.
     */
    public boolean copyOnWrite;
    public ObjectArrayBuilder(int initialCapacity) {
        AppUtils.checkNonNegative(initialCapacity, "initialCapacity");
        this.elements = new Object[initialCapacity];
        this.maxInt = 0;
    }
    public final void addAll(Iterable iterable) {
        if (iterable instanceof Collection) {
            Collection collection = (Collection) iterable;
            int size = maxInt;
            // Sizing once for the whole collection means the appends below never regrow the array.
            ensureCapacity(collection.size() + size);
            // Immutable collections copy themselves straight into the backing array
            if (collection instanceof ImmutableCollection) {
                maxInt = ((ImmutableCollection) collection).copyIntoArray(elements, maxInt);
                return;
            }
        }
        for (Object element : iterable)
            appendItem(element);
    }
    public final void ensureCapacity(int minCapacity) {
        int flag = elements.length;
        if (flag < minCapacity) {
            elements = Arrays.copyOf(elements, expandedCapacity(flag, minCapacity));
            copyOnWrite = false;
        }
        else if (copyOnWrite) {
            elements = (Object[])elements.clone();
            copyOnWrite = false;
        }
    }
    public final void add(Object element) {
        // Rejects null with a NullPointerException before the capacity or the count changes.
        element.getClass();
        ensureCapacity(maxInt + 1);
        elements[maxInt++] = element;
    }
    /**
     * The parameter shadows the field, so this.elements is the backing array. requireNoNulls
     * checks the input before anything is copied.
     */
    public final void addAllArray(Object... elements) {
        int oldSize = elements.length;
        CompatUtils.requireNoNulls(elements, oldSize);
        ensureCapacity(maxInt + oldSize);
        System.arraycopy(elements, 0, this.elements, maxInt, oldSize);
        maxInt = oldSize + maxInt;
    }
    public ObjectArrayBuilder appendItem(Object element) {
        add(element);
        return this;
    }
    public static int expandedCapacity(int oldCapacity, int minCapacity) {
        // A negative minimum means the summed size overflowed int.
        if (minCapacity < 0)
            throw new AssertionError("cannot store more than MAX_VALUE elements");
        // Grow by half plus one, or to the next power of two if that is not enough
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity)
            newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
        if (newCapacity < 0)
            newCapacity = Integer.MAX_VALUE;
        return newCapacity;
    }
}
