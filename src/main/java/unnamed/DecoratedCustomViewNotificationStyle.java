/*
 * Identifies as AndroidX's decorated custom-view notification style through its class name and
 * asks for custom views to be shown inline. It returns null from all three makeView methods, so
 * this style supplies no RemoteViews of its own.
 */
package unnamed;

import android.widget.RemoteViews;

public final class DecoratedCustomViewNotificationStyle extends NotificationStyle {
   public DecoratedCustomViewNotificationStyle() {
      super(0);
   }

   public boolean displayCustomViewInline() {
      return true;
   }

   public String getClassName() {
      return "androidx.core.app.NotificationCompat$DecoratedCustomViewStyle";
   }

   public RemoteViews makeBigContentView(NotificationBuilderAccessor builder) {
      return null;
   }

   public RemoteViews makeContentView(NotificationBuilderAccessor builder) {
      return null;
   }

   public RemoteViews makeHeadsUpContentView(NotificationBuilderAccessor builder) {
      return null;
   }
}
