/*
 * Thin static wrappers around View's state-description accessibility methods, which exist only
 * from API level 30.
 */
package unnamed;

import android.view.View;

public abstract class StateDescriptionCompat {
   public static void setStateDescription(View view, CharSequence description) {
      view.setStateDescription(description);
   }

   public static CharSequence getStateDescription(View view) {
      return view.getStateDescription();
   }
}
