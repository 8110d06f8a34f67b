/*
 * Walks the key/value pairs of a ContainsChecker's multimap: for each key of
 * MapConstants.KEY_TO_VALUES, one entry per value in its collection.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class MultimapEntryIterator extends ReadOnlyIterator {
    public final ContainsChecker multimap;
    public final Iterator keys = MapConstants.KEY_TO_VALUES.entrySet().iterator();
    public Object key;
    public Iterator values = Collections.emptyIterator();

    public MultimapEntryIterator(ContainsChecker multimap) {
        this.multimap = multimap;
    }

    @Override
    public boolean hasNext() {
        while (!values.hasNext() && keys.hasNext()) {
            Map.Entry entry = (Map.Entry) keys.next();
            key = entry.getKey();
            values = ((Collection) entry.getValue()).iterator();
        }
        return values.hasNext();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return new AbstractMap.SimpleImmutableEntry(key, values.next());
    }
}
