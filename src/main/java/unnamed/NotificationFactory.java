/*
 * Static helpers that construct notification builders and channels, picture-in-picture parameters,
 * remote actions and audio-focus request builders. Each notification builder is bound to a channel
 * id. The three fixed builders use the same ids as the three fixed channel methods, and a channel
 * has to be registered before notifications built for it can be shown.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.media.AudioFocusRequest;

import com.garlalix.iptvneon.DlService;
import com.garlalix.iptvneon.RecService;

public abstract class NotificationFactory {
    public NotificationFactory() {}
    /**
     * The id is passed through unchecked, so it must name a registered channel for the
     * notification to appear.
     */
    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
    public static Notification.Builder downloadBuilder(DlService context) {
        return new Notification.Builder(context, "download");
    }
    public static Notification.Builder liveRemindersBuilder(Context context) {
        return new Notification.Builder(context, "live_reminders");
    }
    public static Notification.Builder recordingBuilder(RecService context) {
        return new Notification.Builder(context, "registrazioni");
    }
    public static NotificationChannel createChannel(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
    public static NotificationChannel downloadChannel() {
        // IMPORTANCE_LOW shows the notification without sound.
        return new NotificationChannel("download", "Download offline", NotificationManager.IMPORTANCE_LOW);
    }
    public static NotificationChannel liveRemindersChannel() {
        // IMPORTANCE_HIGH makes noise and may appear as a heads-up notification.
        return new NotificationChannel("live_reminders", "Notifiche eventi live", NotificationManager.IMPORTANCE_HIGH);
    }
    public static NotificationChannel recordingChannel() {
        return new NotificationChannel("registrazioni", "Registrazioni programmate", NotificationManager.IMPORTANCE_LOW);
    }
    public static PictureInPictureParams.Builder pictureInPictureParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }
    public static RemoteAction createRemoteAction(Icon icon, String title, String contentDescription, PendingIntent intent) {
        return new RemoteAction(icon, title, contentDescription, intent);
    }
    public static AudioFocusRequest.Builder audioFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
    public static AudioFocusRequest.Builder copyAudioFocusRequestBuilder(AudioFocusRequest original) {
        // Starts from all settings of an existing request, so a caller can change a few and build
        // a new one.
        return new AudioFocusRequest.Builder(original);
    }
    public static void prepareLegacyChannels() {
    }
    public static void prepareSecondaryChannels() {
    }
    public static void prepareTertiaryChannels() {
    }
}
