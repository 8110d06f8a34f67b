/*
 * Stores key and value pairs in one flat array, with the key at index 2i and the value at 2i+1,
 * growing the array as needed. build() then passes the count, the array and the builder itself to
 * je.e.
 */
package unnamed;

import java.util.Arrays;

public final class MapBuilder {
    public Object[] entries;
    public int size;

    public MapBuilder(int initialCapacity) {
        this.entries = new Object[initialCapacity << 1];
        this.size = 0;
    }

    public final void put(Object key, Object value) {
        // With 3 pairs stored and 6 slots, requiredSize is 8, so the array grows before the fourth
        // pair is written.
        int requiredSize = (size + 1) << 1;
        if (requiredSize > entries.length) {
            this.entries =
                    Arrays.copyOf(
                            entries, ObjectArrayBuilder.expandedCapacity(entries.length, requiredSize));
        }
        AppUtils.checkEntryNotNull(key, value);
        entries[size << 1] = key;
        entries[(size << 1) + 1] = value;
        size++;
    }

    public final je build() {
        if (error != null) {
            throw error.duplicateKeyException();
        }
        je result =
                je.e(
                        size, this.entries, this);
        // Checking again after the call means an error recorded during it, while this builder is
        // passed in, is still thrown.
        if (error != null) {
            throw error.duplicateKeyException();
        }
        return result;
    }

    public DuplicateKeyEntry error;
}
