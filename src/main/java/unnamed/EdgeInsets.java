/*
 * Immutable value of four integer edge offsets with field-by-field equality and hashing. The of
 * factory returns the shared EMPTY instance instead of allocating when all four edges are zero,
 * and toInsets converts the value to the platform Insets type.
 */
package unnamed;

import android.graphics.Insets;

public final class EdgeInsets {

    public static final EdgeInsets EMPTY = new EdgeInsets(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static EdgeInsets of(int left, int top, int right, int bottom) {
        // OR-ing the four values gives zero only when every one is zero. For example, (0,0,0,0)
        // gives 0 and returns EMPTY, while (0,4,0,0) gives 4 and allocates a new instance.
        if ((left | top | right | bottom) == 0) {
            return EMPTY;
        }
        return new EdgeInsets(left, top, right, bottom);
    }

    @Override
    public final boolean equals(Object o) {
    	if (this == o) {
    		return true;
    	}
    	// Uses an exact class check rather than instanceof. The class is final, so the two tests
    	// agree.
    	if (o == null || EdgeInsets.class != o.getClass()) {
    		return false;
    	}
    	EdgeInsets that = (EdgeInsets) o;
    	return this.bottom == that.bottom && this.left == that.left && this.right == that.right && this.top == that.top;
    }

    @Override
    public final int hashCode() {
    	// Folds left, top, right and bottom in that order with multiplier 31. For example,
    	// (1,2,3,4) gives ((1*31+2)*31+3)*31+4 = 31810.
    	return ((this.left * 31 + this.top) * 31 + this.right) * 31 + this.bottom;
    }

    @Override
    public final String toString() {
    	return "Insets{left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + '}';
    }

    // Convert to platform Insets
    public final Insets toInsets() {
        return InsetsFactory.of(left, top, right, bottom);
    }
}
