/*
 * Live view of a MultimapBase's pairs, chosen by kind: 0 gives each key/value pair as an entry, 1
 * gives the values alone. Iteration walks each key's collection in turn; removing through the
 * iterator lowers totalSize and drops a key whose collection becomes empty.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class MultimapCollectionView extends AbstractCollection {
    public final MultimapBase multimap;
    public final byte kind;

    public MultimapCollectionView(MultimapBase multimap, byte kind) {
        this.multimap = multimap;
        this.kind = kind;
    }

    @Override
    public int size() {
        return multimap.totalSize;
    }

    @Override
    public boolean contains(Object obj) {
        return kind != 0 ? multimap.containsValue(obj) : super.contains(obj);
    }

    @Override
    public void clear() {
        multimap.clear();
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            final Iterator keys = multimap.map.entrySet().iterator();
            Map.Entry entry;
            Iterator values = Collections.emptyIterator();

            @Override
            public boolean hasNext() {
                return keys.hasNext() || values.hasNext();
            }

            @Override
            public Object next() {
                while (!values.hasNext()) {
                    if (!keys.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    entry = (Map.Entry) keys.next();
                    values = ((Collection) entry.getValue()).iterator();
                }
                Object value = values.next();
                return kind != 0 ? value : new AbstractMap.SimpleImmutableEntry(entry.getKey(), value);
            }

            @Override
            public void remove() {
                values.remove();
                multimap.totalSize--;
                if (((Collection) entry.getValue()).isEmpty()) {
                    keys.remove();
                }
            }
        };
    }
}
