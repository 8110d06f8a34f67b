/*
 * List multimap backed by a map sized for 12 keys, whose per-key ArrayLists start with room for 3
 * values.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;

public final class BoundedListMultimap extends MultimapBase {
    public final transient byte valuesPerKey;

    public BoundedListMultimap() {
        super((AbstractMap) MapWrapper.createMap(12));
        AppUtils.checkNonNegative(3, "expectedValuesPerKey");
        this.valuesPerKey = (byte) 3;
    }

    @Override
    public final Collection createCollection() {
        // Capacity 3 is only a starting size; each list still grows past it.
        return new ArrayList(this.valuesPerKey);
    }
}
