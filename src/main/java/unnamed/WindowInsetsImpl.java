/*
 * Insets implementation over a platform WindowInsets whose setStableInsets override ignores its
 * argument.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImpl extends InsetsImplBase {
    public WindowInsetsImpl(InsetsCompat child, WindowInsets windowInsets) {
        super(child, windowInsets);
    }

    @Override
    public void setStableInsets(EdgeInsets insets) {}
}
