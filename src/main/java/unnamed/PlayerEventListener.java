/*
 * Routes Media3 player callbacks to static helpers of PlayerActivity for the activity it was built
 * with. Errors go straight to handlePlayerError, an ended live item triggers a reconnect, and each
 * playing-state change refreshes the playback UI and, where allowed, the picture-in-picture
 * parameters.
 */
package unnamed;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.garlalix.iptvneon.PlayerActivity;

public final class PlayerEventListener implements Player.Listener {
    public final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        PlayerActivity.handlePlayerError(this.activity, error);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Only STATE_ENDED while the activity is not exiting, and only for an item whose type is
        // exactly "live", leads to reconnectLive; anything thrown along the way is swallowed.
        if (state == Player.STATE_ENDED) {
            try {
                if (!PlayerActivity.isExiting(activity)) {
                    String type = PlayerActivity.getCurrentItem(activity).optString("type");

                    if ("live".equals(type)) {
                        PlayerActivity.reconnectLive(activity);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            PlayerActivity.onPlaybackStarted(activity);
        }

        PlayerActivity.updatePlaybackUi(activity);

        // PiP parameters are rebuilt only when not skipped and canEnterPip allows it; a failure
        // from setPictureInPictureParams is swallowed so the callback still returns normally.
        if (!PlayerActivity.shouldSkipPipUpdate(activity)) {
            boolean canEnter = PlayerActivity.canEnterPip(activity);
            if (canEnter) {
                try {
                    activity.setPictureInPictureParams(PlayerActivity.buildPipParams(activity));
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
