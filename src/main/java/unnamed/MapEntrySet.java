/*
 * Entry-set style collection tied to a ContainsChecker. contains looks an entry's key up in
 * MapConstants.KEY_TO_VALUES and checks whether the value is in the collection found there, while
 * iteration is handed to a MultimapEntryIterator over the same checker.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MapEntrySet extends ImmutableCollection {
    public final ContainsChecker backingMap;

    public MapEntrySet(ContainsChecker containsChecker) {
        this.backingMap = containsChecker;
    }

    @Override
    public final boolean contains(Object obj) {
        // Anything other than a Map.Entry, or a key with no collection, gives false.
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            ContainsChecker containsChecker = this.backingMap;
            // getClass here only forces a NullPointerException when the checker is null.
            containsChecker.getClass();
            Collection collection = (Collection) MapConstants.KEY_TO_VALUES.get(key);
            if (collection != null && collection.contains(value)) {
                return true;
            }
        }
        return false;
    }

    @Override // java.util.Collection
    public final int size() {
        this.backingMap.getClass();
        return 0;
    }

    @Override // java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        return createIterator();
    }

    @Override
    public final ReadOnlyIterator createIterator() {
        ContainsChecker containsChecker = this.backingMap;
        containsChecker.getClass();
        return new MultimapEntryIterator(containsChecker);
    }
}
