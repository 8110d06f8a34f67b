/*
 * Abstract Comparator base; reverse2 wraps this comparator in a CompoundComparator built with mode
 * 2.
 */
package unnamed;

import java.util.Comparator;

public abstract class ReversibleComparator implements Comparator {
    public ReversibleComparator() {}

    public ReversibleComparator reverse2() {
        return new CompoundComparator(this, (byte) 2);
    }

    public ReversibleComparator(int i) {}
}
