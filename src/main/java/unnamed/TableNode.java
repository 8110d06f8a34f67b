/* Base of the table nodes: put and range views return a node; EmptyRoot is the node of a fixed size. */
package unnamed;

import java.util.Comparator;

public abstract class TableNode {
    public abstract TableNode put(Object k, Object v, Comparator comparator);

    public abstract TableNode subList(int fromIndex, int toIndex);

    public abstract TableNode subRange(long leftCutoff, long rightCutoff);

    public abstract TableNode tailSet(boolean fromInclusive, boolean includeRoot);

    public abstract TableNode headSet(boolean toInclusive, boolean includeRoot);

    public abstract int size();
}
