/*
 * Value view whose contains asks the ContainsChecker's containsValue and whose iteration uses a
 * ValueIterator2 built on it. size always reports 0, and copyInto copies from the values of
 * ImmutableMap.EMPTY rather than from the checker.
 */
package unnamed;

import java.util.Iterator;

public final class ValueCollection extends ImmutableCollection {
    public final transient ContainsChecker map;

    public ValueCollection(ContainsChecker containsChecker) {
        this.map = containsChecker;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public final int copyInto(Object[] objArr, int i) {
        this.map.getClass();
        IndexedView listIterator = ((ImmutableList) ImmutableMap.EMPTY.values()).listIterator(0);
        while (listIterator.hasNext()) {
            i = ((ImmutableCollection) listIterator.next()).copyInto(objArr, i);
        }
        return i;
    }

    @Override
    public final Iterator iterator() {
        return createIterator();
    }

    @Override
    public final int size() {
        // getClass only forces a NullPointerException when map is null.
        this.map.getClass();
        return 0;
    }

    @Override
    public final ReadOnlyIterator createIterator() {
        ContainsChecker containsChecker = this.map;
        containsChecker.getClass();
        return new ValueIterator2(containsChecker);
    }
}
