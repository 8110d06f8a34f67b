/*
 * Identifies as AndroidX's decorated custom-view notification style through its class name and
 * asks for custom views to be shown inline. It returns null from all three makeView methods, so
 * this style supplies no RemoteViews of its own.
 */
package unnamed;

import android.widget.RemoteViews;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

public final class DecoratedCustomViewNotificationStyle extends NotificationCompat.Style {
   public DecoratedCustomViewNotificationStyle() {
   }

   public boolean displayCustomViewInline() {
      return true;
   }

   public String getClassName() {
      return "androidx.core.app.NotificationCompat$DecoratedCustomViewStyle";
   }

   public RemoteViews makeBigContentView(NotificationBuilderWithBuilderAccessor builder) {
      return null;
   }

   public RemoteViews makeContentView(NotificationBuilderWithBuilderAccessor builder) {
      return null;
   }

   public RemoteViews makeHeadsUpContentView(NotificationBuilderWithBuilderAccessor builder) {
      return null;
   }
}
