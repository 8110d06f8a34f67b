/*
 * Storage of an ArrayMap: entry i's key hash in hashes[i], its key at keysAndValues[2i] and its
 * value at keysAndValues[2i+1]; count entries are in use, in insertion order. A removal closes the
 * gap by moving the later entries down one place.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public class ArrayMapBase {
    public int[] hashes = new int[0];
    public Object[] keysAndValues = new Object[0];
    public int count;

    /** Replaces both arrays with empty ones sized for size entries; the caller copies entries back. */
    public final void allocArrays(int size) {
        this.hashes = new int[size];
        this.keysAndValues = new Object[size << 1];
    }

    /** Drops the references held by old arrays that allocArrays replaced. */
    public static void freeArrays(int[] hashes, Object[] keysAndValues, int size) {
        Arrays.fill(keysAndValues, 0, size << 1, null);
    }

    public final int indexOfKey(Object key) {
        int hash = key == null ? 0 : key.hashCode();
        for (int i = 0; i < count; i++) {
            if (hashes[i] == hash && Objects.equals(keysAndValues[i << 1], key)) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the first entry whose value equals value, or -1. */
    public final int indexOf(Object value) {
        for (int i = 0; i < count; i++) {
            if (Objects.equals(keysAndValues[(i << 1) + 1], value)) {
                return i;
            }
        }
        return -1;
    }

    public final Object valueAt(int index) {
        return keysAndValues[(index << 1) + 1];
    }

    public final Object removeAt(int index) {
        Object old = keysAndValues[(index << 1) + 1];
        int moved = count - index - 1;
        System.arraycopy(hashes, index + 1, hashes, index, moved);
        System.arraycopy(keysAndValues, (index + 1) << 1, keysAndValues, index << 1, moved << 1);
        count--;
        keysAndValues[count << 1] = null;
        keysAndValues[(count << 1) + 1] = null;
        return old;
    }

    public final int size() {
        return count;
    }

    public final boolean isEmpty() {
        return count <= 0;
    }

    public final boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public final boolean containsValue(Object value) {
        return indexOf(value) >= 0;
    }

    public final Object get(Object key) {
        int index = indexOfKey(key);
        return index < 0 ? null : valueAt(index);
    }

    public final Object put(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            Object old = valueAt(index);
            keysAndValues[(index << 1) + 1] = value;
            return old;
        }
        if (count == hashes.length) {
            int size = count < 4 ? 4 : count + (count >> 1);
            hashes = Arrays.copyOf(hashes, size);
            keysAndValues = Arrays.copyOf(keysAndValues, size << 1);
        }
        hashes[count] = key == null ? 0 : key.hashCode();
        keysAndValues[count << 1] = key;
        keysAndValues[(count << 1) + 1] = value;
        count++;
        return null;
    }

    public final Object remove(Object key) {
        int index = indexOfKey(key);
        return index < 0 ? null : removeAt(index);
    }

    public final void clear() {
        freeArrays(hashes, keysAndValues, count);
        count = 0;
    }

    @Override
    public final boolean equals(Object obj) {
        return IptvUtils.mapEquals((java.util.Map) this, obj);
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        for (int i = 0; i < count; i++) {
            Object value = valueAt(i);
            hash += hashes[i] ^ (value == null ? 0 : value.hashCode());
        }
        return hash;
    }
}
