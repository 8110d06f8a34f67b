/*
 * Forwards each double tap, with its motion event, to PlayerActivity.x0 for the stored activity,
 * and returns true to consume the gesture.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garlalix.iptvneon.PlayerActivity;

public final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    public final PlayerActivity activity;
    public DoubleTapListener(PlayerActivity e) {
        activity = e;
    }
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        PlayerActivity.x0(activity, e);
        return true;
    }
}
