/*
 * Iterates over a multimap's backing map of key to value collection, in one of two modes. Mode 0,
 * built from an AsMapView, yields wrapped entries; mode 1, built from a MultimapKeySet, yields keys.
 * remove deletes the whole entry through the underlying iterator, lowers the multimap's totalSize
 * by that entry's collection size, and clears the collection. It requires a call to next since the
 * last remove.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class EntryIterator implements Iterator {
    /**
     * Holds what remove needs: the value collection in mode 0, the whole entry in mode 1. It is
     * null when remove is not allowed.
     */
    public Object current;
    public final Iterator iterator;
    public final Object owner;
    public final byte mode;

    public EntryIterator(AsMapView asMapView) {
        mode = 0;
        this.owner = asMapView;
        this.iterator = asMapView.backingMap.entrySet().iterator();
    }

    public EntryIterator(MultimapKeySet keySetView2, Iterator it) {
        mode = 1;
        this.owner = keySetView2;
        this.iterator = it;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        byte b = this.mode;
        Iterator it = this.iterator;
        // Both modes give the same answer; the underlying iterator decides.
        return b != 0 ? it.hasNext() : it.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        byte b = this.mode;
        Iterator it = this.iterator;
        Object key;
        switch (b) {
            case 0:
                Map.Entry entry = (Map.Entry) it.next();
                Collection collection = (Collection) entry.getValue();
                this.current = collection;
                key = ((AsMapView) this.owner).wrapEntry(entry);
                return key;
            default:
                Map.Entry entry2 = (Map.Entry) it.next();
                this.current = entry2;
                key = entry2.getKey();
                return key;
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        byte b = this.mode;
        Object obj2 = this.owner;
        Iterator it = this.iterator;
        switch (b) {
            case 0:
                // current being null means next has not been called since the last remove, so the
                // call fails here.
                AppUtils.checkState(this.current != null, "no calls to next() since the last call to remove()");
                it.remove();
                MultimapBase multimapBase = ((AsMapView) obj2).multimap;
                // The size is read before clear; reading it after would subtract 0 and leave
                // totalSize too high.
                int size = ((Collection) this.current).size();
                multimapBase.totalSize -= size;
                ((Collection) this.current).clear();
                // Reset so that a second remove without a new next call fails the state check.
                this.current = null;
                return;
            default:
                AppUtils.checkState(this.current != null, "no calls to next() since the last call to remove()");
                // The value collection is taken from the entry before it is removed from the
                // backing map.
                Collection collection = (Collection) ((Map.Entry) this.current).getValue();
                it.remove();
                MultimapBase multimapBase2 = ((MultimapKeySet) obj2).owner;
                int size2 = collection.size();
                multimapBase2.totalSize -= size2;
                collection.clear();
                this.current = null;
                return;
        }
    }
}
