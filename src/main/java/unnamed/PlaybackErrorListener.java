/*
 * Forwards each playback error from a player to PlayerActivity.handlePlayerError, along with the
 * index fixed at construction, so the handler receives that index together with the exception.
 */
package unnamed;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.garlalix.iptvneon.PlayerActivity;

public final class PlaybackErrorListener implements Player.Listener {
    public final PlayerActivity activity;
    public final int playerIndex;

    public PlaybackErrorListener(PlayerActivity activity, int playerIndex) {
        this.activity = activity;
        this.playerIndex = playerIndex;
    }

    @Override // androidx.media3.common.Player.Listener
    public void onPlayerError(PlaybackException playbackException) {
        PlayerActivity.handlePlayerError(activity, this.playerIndex, playbackException);
    }
}
