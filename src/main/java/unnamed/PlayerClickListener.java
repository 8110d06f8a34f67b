/*
 * Wraps another click listener for a PlayerActivity: clicks go to PlayerActivity.dispatchClick
 * when the action byte is 0 and to dispatchAlternateClick for any other value, each receiving the
 * activity, the wrapped listener and the clicked view.
 */
package unnamed;

import android.view.View;

import com.garlalix.iptvneon.PlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final byte actionId;
    public final PlayerActivity activity;
    public final View.OnClickListener wrappedListener;

    public PlayerClickListener(PlayerActivity activity, View.OnClickListener wrappedListener, byte actionId) {
        this.actionId = actionId;
        this.activity = activity;
        this.wrappedListener = wrappedListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.actionId != 0) {
            PlayerActivity.dispatchAlternateClick(this.activity, this.wrappedListener, view);
        } else {
            PlayerActivity.dispatchClick(this.activity, this.wrappedListener, view);
        }
    }
}
