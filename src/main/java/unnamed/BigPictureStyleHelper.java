/*
 * Sets two options on a big-picture notification style: whether the picture shows while the
 * notification is collapsed, and the picture's content description.
 */
package unnamed;

import android.app.Notification;

public abstract class BigPictureStyleHelper {
    public static void setShowBigPictureWhenCollapsed(Notification.BigPictureStyle bigPictureStyle, boolean show) {
        bigPictureStyle.showBigPictureWhenCollapsed(show);
    }

    public static void setBigPictureDescription(Notification.BigPictureStyle bigPictureStyle, CharSequence description) {
        bigPictureStyle.setContentDescription(description);
    }
}
