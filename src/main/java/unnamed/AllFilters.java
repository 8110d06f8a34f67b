/* Accepts an element only when every filter of the list accepts it (filters combined by filterSet). */
package unnamed;

import java.util.List;

public final class AllFilters implements ObjectPredicate {
    public final List filters;

    public AllFilters(List filters) {
        this.filters = filters;
    }

    @Override
    public boolean apply(Object input) {
        for (int i = 0; i < filters.size(); i++) {
            if (!((ObjectPredicate) filters.get(i)).apply(input)) {
                return false;
            }
        }
        return true;
    }
}
