/*
 * Defers one of eight static PlayerActivity calls as a Runnable, chosen by actionId; each case
 * passes the held activity and returns.
 */
package unnamed;

import com.garlalix.iptvneon.PlayerActivity;

public final class PlayerActionRunnable implements Runnable {
  public final byte actionId;
  public final PlayerActivity activity;

  public PlayerActionRunnable(PlayerActivity activity, byte actionId) {
    this.actionId = actionId;
    this.activity = activity;
  }

  @Override
  public void run() {
    switch (actionId) {
      case 0:
        PlayerActivity.hideControllerAndTopBar(activity);
        return;
      case 1:
        PlayerActivity.hideListPanel(activity);
        return;
      case 2:
        PlayerActivity.hideBannerView(activity);
        return;
      case 3:
        PlayerActivity.restartStream(activity);
        return;
      case 4:
        PlayerActivity.hideOsdLabel(activity);
        return;
      case 5:
        PlayerActivity.commitChannelNumber(activity);
        return;
      case 6:
        PlayerActivity.hideTrackPanel(activity);
        return;
      case 7:
      // Id 7, every higher id and any negative id all reach PlayerActivity.hideSeekLabel.
      default:
        PlayerActivity.hideSeekLabel(activity);
    }
  }
}
