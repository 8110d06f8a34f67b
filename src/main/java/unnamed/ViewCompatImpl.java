/*
 * Thin wrappers over View, one to read the root window insets as an InsetsCompat and others to set
 * or read scroll indicator flags.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class ViewCompatImpl {
    public static InsetsCompat getRootWindowInsetsCompat(View view) {
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        // The platform returns null while the view is not attached to a window, and that null is
        // passed on to the caller.
        if (rootWindowInsets == null) {
            return null;
        }
        InsetsCompat insets = InsetsCompat.toInsetsCompat(null, rootWindowInsets);
        InsetsController insetsController = insets.impl;
        // The wrapper's impl is given these insets and the view's root view before the wrapper is
        // returned.
        insetsController.setRootInsets(insets);
        insetsController.setRootView(view.getRootView());
        return insets;
    }

    public static void setScrollIndicators(View view, int indicators) {
        view.setScrollIndicators(indicators);
    }

    /**
     * Only the indicator bits set in mask change; every other bit keeps its value.
     */
    public static void setScrollIndicatorsMasked(View view, int indicators, int mask) {
        view.setScrollIndicators(indicators, mask);
    }

    public static int getScrollIndicators(View view) {
        return view.getScrollIndicators();
    }
}
