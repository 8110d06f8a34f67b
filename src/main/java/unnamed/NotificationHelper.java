/*
 * Holds a Context and the NotificationManager obtained from it at construction. The static fields
 * (a channel id, two lock objects, an id set and channel settings) are shared by all instances; no
 * code here reads them.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

public final class NotificationHelper {
    public static String channelId;
    public static final Object createLock = new Object();
    public static HashSet activeIds = new HashSet<>();
    public static final Object updateLock = new Object();
    public static ChannelSettings channelSettings;
    public final Context context;
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        // The system service is fetched once and kept for the lifetime of the instance.
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
