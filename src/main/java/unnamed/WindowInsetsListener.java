/*
 * Forwards every window-insets dispatch for a view to MainActivity.applyWindowInsets and returns
 * whatever insets that method produces.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import com.garlalix.iptvneon.MainActivity;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
   public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
      return MainActivity.applyWindowInsets(view, insets);
   }
}
