/*
 * One View.OnClickListener class serves several controls of the MainActivity preview, with the
 * byte given at construction choosing which static MainActivity handler receives the activity and
 * the clicked view.
 */
package unnamed;

import android.view.View;

import com.garlalix.iptvneon.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {
    public final byte actionId;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, byte b) {
        this.actionId = b;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Codes 0 to 5 go to close, previous, play, next, mute and fullscreen; every other byte
        // goes to togglePvCtrls.
        switch (this.actionId) {
            case 0:
                MainActivity.onPreviewCloseClick(this.activity, v);
                break;
            case 1:
                MainActivity.onPreviewPrevClick(this.activity, v);
                break;
            case 2:
                MainActivity.onPreviewPlayClick(this.activity, v);
                break;
            case 3:
                MainActivity.onPreviewNextClick(this.activity, v);
                break;
            case 4:
                MainActivity.onPreviewMuteClick(this.activity, v);
                break;
            case 5:
                MainActivity.onPreviewFullscreenClick(this.activity, v);
                break;
            default:
                MainActivity.togglePvCtrls(this.activity, v);
                break;
        }
    }
}
