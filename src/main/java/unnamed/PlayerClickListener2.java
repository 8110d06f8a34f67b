/*
 * Click listener bound to a PlayerActivity and an item position; each click passes the activity,
 * the position and the clicked view to one of four static PlayerActivity handlers.
 */
package unnamed;

import android.view.View;

import com.garlalix.iptvneon.PlayerActivity;

public final class PlayerClickListener2 implements View.OnClickListener {
    public final byte kind;
    public final PlayerActivity activity;
    public final int position;

    public PlayerClickListener2(PlayerActivity activity, int position, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity activity = this.activity;
        int position = this.position;
        byte kind = this.kind;
        // Kind 0 goes to onPositionClick0, 1 to onPositionClick1 and 2 to onPositionClick2; any
        // other value, such as 3 or -1, goes to onPositionClick3.
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    PlayerActivity.onPositionClick3(activity, position, view);
                    return;
                } else {
                    PlayerActivity.onPositionClick2(activity, position, view);
                    return;
                }
            }
            PlayerActivity.onPositionClick1(activity, position, view);
            return;
        }
        PlayerActivity.onPositionClick0(activity, position, view);
    }
}
