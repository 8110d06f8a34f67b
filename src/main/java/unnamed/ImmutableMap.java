/*
 * Read-only map over a flat array holding size pairs, key at 2i and value at 2i+1 (as MapBuilder
 * fills it). Lookups scan the keys; values are an InterleavedList over the odd slots and the
 * entries an ImmutableMapEntrySet over the same array. Writes throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Set;

public class ImmutableMap extends AbstractMap {
    public static final ImmutableMap EMPTY = new ImmutableMap(ImmutableCollection.EMPTY_ARRAY, 0);
    public final transient Object[] entries;
    public final transient int size;

    public ImmutableMap(Object[] entries, int size) {
        this.entries = entries;
        this.size = size;
    }

    /**
     * Builds the map for MapBuilder.build. A key given twice is recorded in the builder's error
     * (its first two values), which build then throws.
     */
    public static ImmutableMap e(int size, Object[] entries, MapBuilder builder) {
        if (size == 0) {
            return EMPTY;
        }
        for (int i = 1; i < size; i++) {
            Object key = entries[i << 1];
            for (int j = 0; j < i; j++) {
                if (key.equals(entries[j << 1])) {
                    if (builder.error == null) {
                        builder.error = new DuplicateKeyEntry(key, entries[(j << 1) + 1], entries[(i << 1) + 1], (byte) 0);
                    }
                    break;
                }
            }
        }
        return new ImmutableMap(entries, size);
    }

    @Override
    public final Object get(Object key) {
        if (key != null) {
            for (int i = 0; i < size; i++) {
                if (key.equals(entries[i << 1])) {
                    return entries[(i << 1) + 1];
                }
            }
        }
        return null;
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final Set entrySet() {
        return new ImmutableMapEntrySet(this, entries, size);
    }

    @Override
    public final Collection values() {
        return new InterleavedList(entries, 1, size);
    }
}
