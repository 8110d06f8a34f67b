/*
 * Maps pinch gestures onto PlayerActivity: onScaleBegin passes 1.0 to q0, each onScale passes h0
 * times the step's scale factor, and onScaleEnd chooses ZOOM_IN or ZOOM_OUT from h0, then passes
 * 1.0 again.
 */
package unnamed;

import android.view.ScaleGestureDetector;

import com.garlalix.iptvneon.PlayerActivity;

public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final PlayerActivity activity;

    public PinchZoomListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        PlayerActivity.q0(activity, 1.0f);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        PlayerActivity activity = this.activity;
        PlayerActivity.q0(activity, PlayerActivity.h0(activity) * detector.getScaleFactor());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        int ZOOM_OUT = 0, ZOOM_IN = 1, NONE = -1;
        PlayerActivity activity = this.activity;
        float accumulated = PlayerActivity.h0(activity);
        int desired;
        // For example, 1.2 picks ZOOM_IN (1), 0.8 picks ZOOM_OUT (0), and anything from 0.87 to
        // 1.15 picks NONE, so D0 is not called.
        if (accumulated > 1.15f)       desired = ZOOM_IN;
        else if (accumulated < 0.87f)  desired = ZOOM_OUT;
        else                            desired = NONE;
        // D0 is skipped when the choice equals what V returns, so pinching again the same way
        // makes no call.
        if (desired >= 0 && desired != PlayerActivity.V(activity)) {
            PlayerActivity.D0(activity, desired);
        }
        PlayerActivity.q0(activity, 1.0f);
    }
}
