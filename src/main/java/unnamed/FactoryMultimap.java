/*
 * List multimap whose per-key collections come from a replaceable ArrayListSupplier. Its key-set
 * and map views follow the kind of backing map: navigable, sorted or plain.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.SortedMap;

public final class FactoryMultimap extends MultimapBase {
    /**
     * Must be set before any values are added, because createCollection calls get on it directly;
     * being transient, it is not serialized.
     */
    public transient ArrayListSupplier factory;

    public FactoryMultimap(AbstractMap abstractMap) {
        super(abstractMap);
    }

    @Override
    public final Collection createCollection() {
        return (List) this.factory.get();
    }

    @Override
    public final Set createKeySet() {
        AbstractMap abstractMap = this.map;
        // NavigableMap is tested first because every NavigableMap is also a SortedMap; swapping
        // the checks would give the less capable view.
        return abstractMap instanceof NavigableMap ? new NavigableKeySet(this, (NavigableMap) abstractMap) : abstractMap instanceof SortedMap ? new KeyedSetBase(this, (SortedMap) abstractMap) : new MultimapKeySet(this, abstractMap);
    }

    @Override
    public final Map createAsMap() {
        AbstractMap abstractMap = this.map;
        return abstractMap instanceof NavigableMap ? new NavigableAsMap(this, (NavigableMap) abstractMap) : abstractMap instanceof SortedMap ? new SortedMapView(this, (SortedMap) abstractMap) : new AsMapView(this, abstractMap);
    }
}
