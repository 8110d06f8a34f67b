/*
 * Maps each key to a collection of values. Value lookup, removal, equality, hash and text form all
 * come from the asMap view that subclasses provide.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AbstractMultimap implements Multimap {
    public transient Collection entriesView;
    public transient Set keySetView;
    public transient Collection valuesView;
    public transient Map<Object, Collection> backingMap;
    public AbstractMultimap() {}
    public AbstractMultimap(int i) {}
    /**
     * Scans each key's collection in turn, so the cost grows with the total number of values.
     */
    public boolean containsValue(Object value) {
        Iterator i = asMap().values().iterator();
        while (i.hasNext())
            if (((Collection)i.next()).contains(value))
                return true;
        return false;
    }
    @Override
    public boolean remove(Object key, Object value) {
        Collection collection = (Collection) asMap().get(key);
        // A key with no collection yields false and changes nothing.
        return collection != null && collection.remove(value);
    }
    public final void putAllValues(String key, ArrayList values) {
        // Empty lists return early, so get(key) is reached only when there is something to add.
        if (!values.isEmpty())
            ((AbstractCollection) get(key)).addAll(values);
    }
    /**
     * Taken from asMap, as equals is, so equal multimaps hash alike.
     */
    @Override
    public final int hashCode() {
        return asMap().hashCode();
    }
    @Override
    public final String toString() {
        return asMap().toString();
    }
    @Override
    public final boolean equals(Object object) {
        if (object == this)
            return true;
        if (object instanceof Multimap) {
            Multimap other = (Multimap)object;
            return asMap().equals(other.asMap());
        }
        return false;
    }
}
