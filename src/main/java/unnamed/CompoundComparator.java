/*
 * Provides a comparator with three behaviours picked by a tag: forwarding to one comparator,
 * chaining several until one breaks a tie, or reversing another comparator. The compare, equals,
 * hashCode and toString methods each switch on the same tag, and each reads the delegate as the
 * type that tag implies. reverse2 undoes a reversal by returning the wrapped comparator.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public final class CompoundComparator extends ReversibleComparator implements Serializable {
    /**
     * The tag decides what delegate holds: 0 a KindComparator, 1 a Comparator array, and any
     * other value a ReversibleComparator.
     */
    public final byte kind;
    public final Object delegate;

    /**
     * The primary comparator is always consulted before the secondary.
     */
    public CompoundComparator(ComparatorSource primary, ComparatorSource secondary) {
        super(0);
        this.kind = 1;
        this.delegate = new Comparator[]{primary, secondary};
    }

    /**
     * This constructor serves the single-delegate tags, and the delegate must match the type the
     * tag expects or compare throws ClassCastException.
     */
    public CompoundComparator(Comparator reverseDelegate, byte kind) {
        super(0);
        this.kind = kind;
        this.delegate = reverseDelegate;
    }

    public final int compare(Object left, Object right) {
        int result;
        int i = 0;
        switch (this.kind) {
            case 0:
                return ((KindComparator) this.delegate).compare(left, right);
            case 1:
                // First comparator that does not report a tie decides
                while (true) {
                    Object obj = this.delegate;
                    // An empty array, or ties in every comparator, gives 0. For example, if
                    // primary returns 0 and secondary returns -1, the result is -1.
                    if (i >= ((Comparator[]) obj).length) {
                        return 0;
                    }
                    result = ((Comparator[]) obj)[i].compare(left, right);
                    if (result != 0) {
                        return result;
                    }
                    i++;
                }
            default:
                // The arguments are swapped. If the delegate ranks 3 before 5, compare(5, 3)
                // returns delegate.compare(3, 5), which is negative, so 5 now sorts first.
                return ((ReversibleComparator) this.delegate).compare(right, left);
        }
    }

    @Override
    public final ReversibleComparator reverse2() {
        // Reversing a reversed comparator returns the original instead of wrapping it again, and
        // the other tags use the superclass.
        if (this.kind == 2) {
            return (ReversibleComparator) this.delegate;
        }
        return super.reverse2();
    }

    public final boolean equals(Object obj) {
        boolean result;
        boolean z2 = false;
        switch (this.kind) {
            case 0:
                if (obj == this) {
                    return true;
                }
                if (obj instanceof CompoundComparator) {
                    if (BitmaskUtils.matches(((CompoundComparator) obj).kind, 0)) {
                        result = true;
                    } else {
                        result = false;
                    }
                    if (result) {
                        // Tag 0 equality needs the very same delegate object, not just an equal
                        // one.
                        if (this.delegate == ((CompoundComparator) obj).delegate) {
                            z2 = true;
                        }
                        if (z2) {
                            return true;
                        }
                    }
                }
                return false;
            case 1:
                if (obj == this) {
                    return true;
                }
                if (obj instanceof CompoundComparator) {
                    if (BitmaskUtils.matches(((CompoundComparator) obj).kind, 1)) {
                        result = true;
                    } else {
                        result = false;
                    }
                    if (result) {
                        // The arrays are compared element by element with equals, so the same
                        // comparators in a different order are not equal.
                        return Arrays.equals((Comparator[]) this.delegate, (Comparator[]) ((CompoundComparator) obj).delegate);
                    }
                }
                return false;
            default:
                if (obj == this) {
                    return true;
                }
                if (obj instanceof CompoundComparator) {
                    if (BitmaskUtils.matches(((CompoundComparator) obj).kind, 2)) {
                        result = true;
                    } else {
                        result = false;
                    }
                    if (result) {
                        return this.delegate.equals(((CompoundComparator) obj).delegate);
                    }
                }
                return false;
        }
    }

    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return this.delegate.hashCode();
            case 1:
                return Arrays.hashCode((Comparator[]) this.delegate);
            default:
                // The hash is negated so the reversed wrapper differs from its delegate, and equal
                // delegates still give equal hashes, which keeps this consistent with equals.
                return -this.delegate.hashCode();
        }
    }

    public final String toString() {
        switch (this.kind) {
            case 0:
                return this.delegate.toString();
            case 1:
                return "Ordering.compound(" + Arrays.toString((Comparator[]) this.delegate) + ")";
            default:
                return this.delegate + ".reverse()";
        }
    }
}
