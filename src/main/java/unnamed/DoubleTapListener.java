/*
 * Forwards each double tap, with its motion event, to PlayerActivity.onVideoDoubleTap for the stored activity,
 * and returns true to consume the gesture.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garlalix.iptvneon.PlayerActivity;

public final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    public final PlayerActivity activity;
    public DoubleTapListener(PlayerActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        PlayerActivity.onVideoDoubleTap(activity, e);
        return true;
    }
}
