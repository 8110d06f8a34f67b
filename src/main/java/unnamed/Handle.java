/* ImmutableList over the first length slots of an array; EMPTY is the one empty list. */
package unnamed;

public final class Handle extends ImmutableList {
    public static final Handle EMPTY = new Handle(EMPTY_ARRAY, 0);
    public final transient Object[] array;
    public final transient int length;

    public Handle(Object[] array, int length) {
        this.array = array;
        this.length = length;
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public Object get(int index) {
        AppUtils.checkElementIndex(index, length);
        return array[index];
    }

    @Override
    public int copyIntoArray(Object[] dst, int offset) {
        System.arraycopy(array, 0, dst, offset, length);
        return offset + length;
    }

    @Override
    public Object[] internalArray() {
        return array;
    }

    @Override
    public int startOffset() {
        return 0;
    }

    @Override
    public int endOffset() {
        return length;
    }
}
