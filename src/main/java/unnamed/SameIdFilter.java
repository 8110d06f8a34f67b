/*
 * Predicate for removeIf on the stores: kind 0 matches a DownloadItem by id, 1 a Recording by id,
 * 3 an EpgEvent with the same id as the given one.
 */
package unnamed;

import java.util.function.Predicate;

public final class SameIdFilter implements Predicate<Object> {
    public final Object key;
    public final byte kind;

    public SameIdFilter(Object key, byte kind) {
        this.key = key;
        this.kind = kind;
    }

    @Override
    public boolean test(Object o) {
        switch (kind) {
            case 0: return ((DownloadItem) o).id.equals(key);
            case 1: return ((Recording) o).id.equals(key);
            default: return ((EpgEvent) o).id.equals(((EpgEvent) key).id);
        }
    }
}
