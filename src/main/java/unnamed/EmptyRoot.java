/*
 * TableNode whose put and range operations ignore their arguments and return this same instance,
 * so a chain of such calls allocates nothing. Its size is the value fixed in the constructor.
 */
package unnamed;

import java.util.Comparator;

/**
 * A node whose operations all return itself and whose result is fixed at construction.
 */
public final class EmptyRoot extends TableNode {

    public final int size;

    public EmptyRoot(int size) {
        super();
        this.size = size;
    }

    @Override public final TableNode put(Object k, Object v, Comparator comparator) {
        // The key, value and comparator are discarded, and nothing is stored.
        return this;
    }

    @Override public final TableNode subList(int fromIndex, int toIndex) {
        return this;
    }

    @Override public final TableNode subRange(long leftCutoff, long rightCutoff) {
        return this;
    }

    @Override public final TableNode tailSet(boolean fromInclusive, boolean includeRoot) {
        return this;
    }

    @Override public final TableNode headSet(boolean toInclusive, boolean includeRoot) {
        return this;
    }

    @Override
    public final int size() {
        return size;
    }
}
