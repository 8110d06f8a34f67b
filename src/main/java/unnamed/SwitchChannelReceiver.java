/*
 * Receiver tied to one PlayerActivity. It reaches the player only through PlayerActivity's static
 * helpers and never holds a player reference itself.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlalix.iptvneon.PlayerActivity;

/**
 * Switches the channel on a SWITCH_CHANNEL broadcast; any other broadcast
 * toggles play/pause of the player.
 */
public final class SwitchChannelReceiver extends BroadcastReceiver {
	
	public final PlayerActivity activity;
	
    public SwitchChannelReceiver(PlayerActivity activity) {
        super();
    	this.activity = activity;
    }
    
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Any Throwable from the activity helpers is swallowed, so a failure in any step ends this
		// broadcast's handling quietly.
		try {
			if (intent != null && "com.garlalix.iptvneon.SWITCH_CHANNEL".equals(intent.getAction())) {
				PlayerActivity.switchChannel(activity);
			}
			else if (PlayerActivity.getPlayer(activity) != null) {
				// getPlayer is called afresh for each step rather than being read once into a
				// local.
				if (PlayerActivity.getPlayer(activity).isPlaying())
					PlayerActivity.getPlayer(activity).pause();
				else
					PlayerActivity.getPlayer(activity).play();
				// Called only after pause or play has been issued, never on the channel-switch
				// path.
				PlayerActivity.onPlayPauseToggled(activity);
				
			}
		} catch (Throwable e) { /* ignore */ }
	}
}
