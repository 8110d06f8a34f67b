/*
 * Insets implementation whose applyToView does nothing. Its static block passes the platform
 * CONSUMED insets to InsetsCompat.toCompat once, when the class loads.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsApi30 extends WindowInsetsImpl {

	public static final boolean $assertionsDisabled$;

	static {
		$assertionsDisabled$ = false;
		InsetsCompat.toCompat(null, WindowInsets.CONSUMED);
	}

    public WindowInsetsApi30(InsetsCompat insetsCompat, WindowInsets insets) {
        super(insetsCompat, insets);
    }
    
    @Override
    public final void applyToView(View v) {
    }
}
