/*
 * Maps pinch gestures onto PlayerActivity: onScaleBegin sets the pinch scale to 1.0, each onScale
 * multiplies it by the step's scale factor, and onScaleEnd chooses ZOOM_IN or ZOOM_OUT from it,
 * then sets 1.0 again.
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
        PlayerActivity.setPinchScale(activity, 1.0f);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        PlayerActivity.setPinchScale(activity, PlayerActivity.getPinchScale(activity) * detector.getScaleFactor());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        int ZOOM_OUT = 0, ZOOM_IN = 1, NONE = -1;
        float accumulated = PlayerActivity.getPinchScale(activity);
        int desired;
        // For example, 1.2 picks ZOOM_IN (1), 0.8 picks ZOOM_OUT (0), and anything from 0.87 to
        // 1.15 picks NONE, so setZoomMode is not called.
        if (accumulated > 1.15f)       desired = ZOOM_IN;
        else if (accumulated < 0.87f)  desired = ZOOM_OUT;
        else                            desired = NONE;
        // setZoomMode is skipped when the choice equals the current zoom mode, so pinching again the same way
        // makes no call.
        if (desired >= 0 && desired != PlayerActivity.getZoomMode(activity)) {
            PlayerActivity.setZoomMode(activity, desired);
        }
        PlayerActivity.setPinchScale(activity, 1.0f);
    }
}
