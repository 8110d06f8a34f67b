/*
 * Walks an ArrayBackedMap by index and serves as both the Iterator and the Map.Entry it returns:
 * next() advances the index and returns this same object, so an entry read later reflects the
 * current position, not the one it was fetched at. Keys are read from array slot index*2 and
 * values through valueAt, while setValue writes slot index*2+1. The valid flag is set by next()
 * and cleared by remove(); entry methods and remove() called while it is false go to
 * ConverterDispatch instead of touching the array.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class MapEntryIterator implements Iterator, Map.Entry {
    public final ArrayBackedMap map;
    /**
     * Index of the last entry still to visit; starts at size-1 and drops with each remove().
     */
    public int end;
    /**
     * Starts at -1 so the first next() moves to entry 0.
     */
    public int index;
    public boolean valid;

    public MapEntryIterator(ArrayBackedMap arrayMap) {
        this.map = arrayMap;
        this.end = arrayMap.size - 1;
        this.index = -1;
    }

    @Override
    public boolean equals(Object other) {
        boolean z = false;
        if (!this.valid) {
            ConverterDispatch.throwIllegalStateWithMessage("This container does not support retaining Map.Entry objects");
        } else if (other instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) other;
            Object key = entry.getKey();
            int i = this.index;
            Object obj = this.map.array[i * 2];
            if (key == obj || key != null && key.equals(obj)) {
                Object value = entry.getValue();
                Object valueAt = this.map.valueAt(this.index);
                if (value == valueAt || value != null && value.equals(valueAt)) {
                    z = true;
                }
            }
        }
        return z;
    }

    @Override
    public Object getKey() {
        if (this.valid) {
            return this.map.array[this.index * 2];
        }
        ConverterDispatch.throwIllegalStateWithMessage("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public Object getValue() {
        if (this.valid) {
            return this.map.valueAt(this.index);
        }
        ConverterDispatch.throwIllegalStateWithMessage("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.end;
    }

    @Override
    public int hashCode() {
        if (this.valid) {
            Object key = this.map.array[this.index * 2];
            Object valueAt = this.map.valueAt(this.index);
            int hashCode = key == null ? 0 : key.hashCode();
            return valueAt != null ? valueAt.hashCode() ^ hashCode : hashCode;
        }
        ConverterDispatch.throwIllegalStateWithMessage("This container does not support retaining Map.Entry objects");
        return 0;
    }

    @Override
    public Object next() {
        if (hasNext()) {
            this.index++;
            this.valid = true;
            return this;
        }
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        if (!this.valid) {
            ConverterDispatch.throwIllegalState();
            return;
        }
        this.map.removeAt(this.index);
        // Stepping both back keeps the walk in step with a map one entry shorter: with size 3,
        // after two next() calls index is 1 and end 2; remove() makes index 0 and end 1, so next()
        // visits position 1 again and hasNext() then stops.
        this.index--;
        this.end--;
        this.valid = false;
    }

    @Override
    public Object setValue(Object obj) {
        if (!this.valid) {
            ConverterDispatch.throwIllegalStateWithMessage("This container does not support retaining Map.Entry objects");
            return null;
        }
        Object[] objArr = this.map.array;
        int i = (this.index * 2) + 1;
        Object obj2 = objArr[i];
        objArr[i] = obj;
        return obj2;
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
