/*
 * Live, unmodifiable view of the elements of first that second also holds, in first's order;
 * IptvUtils.intersection returns it. Every read walks first again.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

public final class SetIntersection extends AbstractSet {
    public final Set first;
    public final Set second;

    public SetIntersection(Set first, Set second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Iterator iterator() {
        return new FilteredIterator(first.iterator(), second::contains);
    }

    @Override
    public int size() {
        int size = 0;
        for (Object element : first) {
            if (second.contains(element)) size++;
        }
        return size;
    }
}
