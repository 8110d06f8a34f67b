/*
 * Routes each Message to one static handler chosen by a type code and passes the stored target
 * with it. The handler's boolean result, which tells the Handler whether the message was handled,
 * is returned unchanged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource2;
import androidx.media3.ui.PlayerNotificationManager;

public final class HandlerDispatch implements Handler.Callback {
    public final byte type;
    public final Object target;

    public HandlerDispatch(Object obj, byte b1) {
        this.type = b1;
        this.target = obj;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int i = this.type;
        Object obj = this.target;
        // Codes 0 to 3 select the two concatenating sources, the download manager and the listener
        // set, and any other value uses the notification manager. The target must have the
        // matching class, or the cast throws.
        switch (i) {
            case 0:
                return ConcatenatingMediaSource.b((ConcatenatingMediaSource) obj, message);
            case 1:
                return ConcatenatingMediaSource2.b((ConcatenatingMediaSource2) obj, message);
            case 2:
                return DownloadManager.b((DownloadManager) obj, message);
            case 3:
                return ListenerSet.b((ListenerSet) obj, message);
            default:
                return PlayerNotificationManager.a((PlayerNotificationManager) obj, message);
        }
    }
}
