/*
 * A key's value list in a MultimapBase, kept live: reads go to the list the multimap holds for the
 * key, adds and removes keep the multimap's totalSize, a first add puts the list into the
 * multimap's map and a removal that empties it takes the key out. A sub-view defers to its
 * ancestor for that bookkeeping.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;

public class WrappedCollection extends AbstractList {
    public final MultimapBase multimap;
    public final Object key;
    public List delegate;
    public final WrappedCollection ancestor;

    public WrappedCollection(MultimapBase multimap, Object key, List delegate, WrappedCollection ancestor) {
        this.multimap = multimap;
        this.key = key;
        this.delegate = delegate;
        this.ancestor = ancestor;
    }

    /** After the key was emptied and filled again elsewhere, picks up the multimap's new list. */
    public final void refreshIfEmpty() {
        if (ancestor != null) {
            ancestor.refreshIfEmpty();
        } else if (delegate.isEmpty()) {
            Collection current = (Collection) multimap.map.get(key);
            if (current != null) {
                delegate = (List) current;
            }
        }
    }

    public final void removeIfEmpty() {
        if (ancestor != null) {
            ancestor.removeIfEmpty();
        } else if (delegate.isEmpty()) {
            multimap.map.remove(key);
        }
    }

    public final void addToMap() {
        if (ancestor != null) {
            ancestor.addToMap();
        } else {
            multimap.map.put(key, delegate);
        }
    }

    @Override
    public int size() {
        refreshIfEmpty();
        return delegate.size();
    }

    @Override
    public Object get(int index) {
        refreshIfEmpty();
        return delegate.get(index);
    }

    @Override
    public Object set(int index, Object element) {
        refreshIfEmpty();
        return delegate.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        refreshIfEmpty();
        boolean wasEmpty = delegate.isEmpty();
        delegate.add(index, element);
        multimap.totalSize++;
        if (wasEmpty) {
            addToMap();
        }
    }

    @Override
    public Object remove(int index) {
        refreshIfEmpty();
        Object value = delegate.remove(index);
        multimap.totalSize--;
        removeIfEmpty();
        return value;
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        refreshIfEmpty();
        return multimap.wrapList(key, delegate.subList(fromIndex, toIndex), ancestor == null ? this : ancestor);
    }
}
