/*
 * Comparator that uses elements' own compareTo, ascending or reversed as set by the reversed byte;
 * NATURAL and REVERSE are shared instances, and reverse2 swaps between them.
 */
package unnamed;

import java.io.Serializable;

public final class NaturalOrdering extends Ordering implements Serializable {
    public static final NaturalOrdering NATURAL = new NaturalOrdering((byte) 0);
    public static final NaturalOrdering REVERSE = new NaturalOrdering((byte) 1);
    public final byte reversed;

    public NaturalOrdering(byte reversed) {
        super(0);
        this.reversed = reversed;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Reversed order compares b against a, so compare(1, 2) is positive; identical references
        // give 0 without calling compareTo. A null first argument throws NullPointerException
        // through getClass.
        if (reversed != 0) {
            Comparable b1 = (Comparable) a;
            Comparable b2 = (Comparable) b;
            b1.getClass();
            return b1 == b2 ? 0 : b2.compareTo(b1);
        } else {
            Comparable b1 = (Comparable) a;
            Comparable b2 = (Comparable) b;
            b1.getClass();
            b2.getClass();
            return b1.compareTo(b2);
        }
    }

    @Override
    public final Ordering reverse2() {
        return reversed != 0 ? NATURAL : REVERSE;
    }

    @Override
    public final String toString() {
        return reversed != 0 ? "Ordering.natural().reverse()" : "Ordering.natural()";
    }
}
