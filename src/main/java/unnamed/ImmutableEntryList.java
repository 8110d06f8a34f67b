/*
 * List form of an ImmutableMapEntrySet: entry i pairs the key and value at slots 2i and 2i+1 of
 * the set's array.
 */
package unnamed;

import java.util.AbstractMap;

public final class ImmutableEntryList extends ImmutableList {
    public final ImmutableMapEntrySet set;

    public ImmutableEntryList(ImmutableMapEntrySet set) {
        this.set = set;
    }

    @Override
    public Object get(int index) {
        AppUtils.checkElementIndex(index, set.count);
        return new AbstractMap.SimpleImmutableEntry(set.entries[index << 1], set.entries[(index << 1) + 1]);
    }

    @Override
    public int size() {
        return set.count;
    }

    @Override
    public boolean isPartialView() {
        return true;
    }
}
