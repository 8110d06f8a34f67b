/*
 * Turns gestures on a player view into PlayerActivity calls tagged with a fixed index. On a single
 * tap it picks the handler by whether the given TextView is shown.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlalix.iptvneon.PlayerActivity;

public final class PlayerTapListener extends GestureDetector.SimpleOnGestureListener {
    public final PlayerActivity activity;
    public final int index;
    public final TextView view;

    public PlayerTapListener(PlayerActivity activity, TextView view, int index) {
        super();
        this.activity = activity;
        this.view = view;
        this.index = index;
    }

    /**
     * Returning true marks the down event as handled, so the view keeps receiving the events that
     * later taps and double taps are detected from.
     */
    public final boolean onDown(MotionEvent motionEvent) {
        return true;
    }
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        PlayerActivity.onDoubleTapPlayer(activity, this.index);
        return true;
    }
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both take the hidden branch.
        if (view.getVisibility() == View.VISIBLE) {
            PlayerActivity.onTapWithLabelShown(activity, this.index);
        } else {
            PlayerActivity.onTapWithLabelHidden(activity, this.index);
        }
        return true;
    }
}
