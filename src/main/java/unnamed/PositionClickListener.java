/*
 * Click listener bound to a PlayerActivity and an item position; each click passes the activity,
 * the position and the clicked view to one of four static PlayerActivity handlers.
 */
package unnamed;

import android.view.View;

import com.garlalix.iptvneon.PlayerActivity;

public final class PositionClickListener implements View.OnClickListener {
    public final byte kind;
    public final PlayerActivity activity;
    public final int position;

    public PositionClickListener(PlayerActivity activity, int position, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 goes to onChannelClick, 1 to onTileChannelClick and 2 to onAudioTrackClick; any
        // other value, such as 3 or -1, goes to onSubtitleTrackClick.
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    PlayerActivity.onSubtitleTrackClick(activity, position, view);
                    return;
                } else {
                    PlayerActivity.onAudioTrackClick(activity, position, view);
                    return;
                }
            }
            PlayerActivity.onTileChannelClick(activity, position, view);
            return;
        }
        PlayerActivity.onChannelClick(activity, position, view);
    }
}
