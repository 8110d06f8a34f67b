/*
 * AbstractSet base that rejects a null argument collection up front and picks the cheaper loop in
 * removeAll.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class RemovableSet extends AbstractSet {
    @Override
    public boolean retainAll(Collection collection) {
        collection.getClass();
        return super.retainAll(collection);
    }

    @Override
    public boolean removeAll(java.util.Collection collection) {
        collection.getClass();
        // When the argument is a larger Set, checking this set's own elements against it needs
        // fewer lookups: a 3-element set minus a 100-element set does 3. Otherwise each argument
        // element goes through remove, and the results are ORed.
        if ((collection instanceof Set) && collection.size() > size()) {
            boolean z = false;
            Iterator own = iterator();
            while (own.hasNext()) {
                if (collection.contains(own.next())) {
                    own.remove();
                    z = true;
                }
            }
            return z;
        }
        boolean z2 = false;
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            z2 |= remove(it.next());
        }
        return z2;
    }
}
