/*
 * Keeps long keys in ascending order in keys, with each key's object at the same index in values;
 * only the first size slots are in use. Lookups use CompatUtils.searchSorted, read here as the
 * index when found and the bitwise complement of the insertion point otherwise. An entry whose
 * value is the DELETED sentinel counts as removed, and needsGc records that such entries exist.
 * compact squeezes removed entries out while keeping key order, and put compacts before growing.
 */
package unnamed;

public final class LongObjectMap implements Cloneable {
    /**
     * Matched by identity with == in put and compact, so a stored value that merely equals it is
     * not taken for a removed entry.
     */
    public static final Object DELETED = new Object();
    public long[] keys;
    public Object[] values;
    public int size;
    public boolean needsGc = false;

    public LongObjectMap() {
        // smallest (1 << exponent) - 12 that holds 80 bytes, counted in 8-byte slots
        int exponent = 4;
        int bytes;
        while (true) {
            if (exponent >= 32) {
                bytes = 80;
                break;
            }
            bytes = (1 << exponent) - 12;
            if (80 <= bytes) {
                break;
            }
            exponent++;
        }
        // Traced through the loop, exponent 7 gives 128 - 12 = 116 bytes, so both arrays start
        // with 116 / 8 = 14 slots.
        int d = bytes / 8;
        keys = new long[d];
        values = new Object[d];
    }

    public final void put(long key, Object value) {
        int i = CompatUtils.searchSorted(keys, size, key);
        if (i >= 0) {
            values[i] = value;
        } else {
            i = ~i;
            // The key at i is the first one larger than key and the key before it is smaller, so
            // writing key over a removed entry here keeps the order without shifting anything.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
            } else {
                // Dropping removed entries may free enough room that the arrays need not grow.
                // Compacting moves entries, so the insertion point is searched again.
                if (needsGc && size >= keys.length) {
                    compact();
                    i = ~CompatUtils.searchSorted(keys, size, key);
                }

                if (size >= keys.length) {
                    // grow to the smallest (1 << exponent) - 12 bytes that fits one more entry
                    int needed = (size + 1) << 3;
                    int exponent = 4;
                    int bytes;
                    while (true) {
                        if (exponent >= 32) {
                            bytes = needed;
                            break;
                        }
                        bytes = (1 << exponent) - 12;
                        if (needed <= bytes) {
                            break;
                        }
                        exponent++;
                    }
                    int d = bytes / 8;
                    long[] newKeys = new long[d];
                    Object[] newValues = new Object[d];
                    System.arraycopy(keys, 0, newKeys, 0, keys.length);
                    System.arraycopy(values, 0, newValues, 0, values.length);
                    keys = newKeys;
                    values = newValues;
                }

                // Shifts the entries from i onward one slot right to open slot i; the growth above
                // guarantees room for them.
                if (size - i != 0) {
                    System.arraycopy(keys, i, keys, i + 1, size - i);
                    System.arraycopy(values, i, values, i + 1, size - i);
                }

                keys[i] = key;
                values[i] = value;
                ++size;
            }
        }
    }

    @Override
    public final Object clone() {
        try {
            LongObjectMap clone = (LongObjectMap)super.clone();
            // The arrays are copied so that a put on either map does not write into the other's
            // storage; the stored values themselves stay shared.
            clone.keys = keys.clone();
            clone.values = values.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public final void compact() {
        int n = size;
        long[] k = keys;
        Object[] v = values;
        // o is the write index, and the copy is stable, so the surviving keys stay sorted.
        int o = 0;

        for(int i = 0; i < n; ++i) {
            Object val = v[i];
            if (val != DELETED) {
                if (i != o) {
                    k[o] = k[i];
                    v[o] = val;
                    // Clears the vacated value slot so it no longer holds a reference; the key
                    // left there is not cleared.
                    v[i] = null;
                }

                ++o;
            }
        }

        needsGc = false;
        size = o;
    }

    public String toString() {
        if (needsGc) {
            compact();
        }

        if (size <= 0) {
            return "{}";
        } else {
            StringBuilder sb = new StringBuilder(size * 28);
            sb.append('{');

            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                if (needsGc) {
                    compact();
                }
                sb.append(keys[i]);
                sb.append('=');
                if (needsGc) {
                    compact();
                }

                Object value = values[i];
                // A map stored as its own value prints a marker instead of recursing into toString
                // without end.
                if (value != this) {
                    sb.append(value);
                } else {
                    sb.append("(this Map)");
                }
            }

            sb.append('}');
            return sb.toString();
        }
    }

}
