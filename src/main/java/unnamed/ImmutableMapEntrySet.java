/*
 * Presents an immutable map's entries as a read-only set. Iteration and array copying go through
 * the inherited listView, and asList wraps this set in an ImmutableEntryList.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableMapEntrySet extends ImmutableCollection2 {
    public final transient int count;
    public final transient Object[] entries;
    public final transient ImmutableMap map;

    public ImmutableMapEntrySet(ImmutableMap immutableMap, Object[] entries, int count) {
        this.map = immutableMap;
        this.entries = entries;
        this.count = count;
    }

    @Override
    public final ReadOnlyIterator readOnlyIterator() {
        return listView().listIterator(0);
    }

    @Override
    public final Iterator iterator() {
        return readOnlyIterator();
    }

    @Override
    public final int copyIntoArray(Object[] array, int offset) {
        return listView().copyIntoArray(array, offset);
    }

    @Override
    public final ReadOnlyList asList() {
        return new ImmutableEntryList(this);
    }

    @Override
    public final boolean contains(Object obj) {
        // Decides membership by looking the entry's key up in the map and comparing the stored
        // value with equals, so the entries array is never scanned. An entry whose value is null
        // is never reported as contained.
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Object key = entry.getKey();
        Object value = entry.getValue();
        return value != null && value.equals(this.map.get(key));
    }

    @Override
    public final boolean isPartialView() {
        // Reports that this set is a view backed by another collection.
        return true;
    }

    @Override
    public final int size() {
        return this.count;
    }

}
