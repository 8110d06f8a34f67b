/*
 * Writes the display-cutout layout mode directly into the window layout parameters.
 */
package unnamed;

import android.view.WindowManager;

public final class DisplayCutoutCompat {
   public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
      params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
   }
}
