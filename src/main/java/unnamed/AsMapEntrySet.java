/*
 * Entry set of an AsMapView: iterates the view's backing map through EntryIterator (entries carry
 * the wrapped value lists), and removing an entry removes all of that key's values.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class AsMapEntrySet extends AbstractSet {
    public final AsMapView view;

    public AsMapEntrySet(AsMapView view) {
        this.view = view;
    }

    @Override
    public Iterator iterator() {
        return new EntryIterator(view);
    }

    @Override
    public int size() {
        return view.backingMap.size();
    }

    @Override
    public boolean contains(Object obj) {
        try {
            return view.backingMap.entrySet().contains(obj);
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    @Override
    public boolean remove(Object obj) {
        if (!contains(obj)) {
            return false;
        }
        view.remove(((Map.Entry) obj).getKey());
        return true;
    }
}
