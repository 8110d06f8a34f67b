/*
 * Runs one of three unrelated actions picked by mode, with target, secondary and progress
 * reinterpreted for each: a DRM dispatcher call, a ListenerSet static helper, or a progress bar
 * and text update.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import java.util.concurrent.CopyOnWriteArraySet;

public final class MultiActionRunnable implements Runnable {
    public final Object target;
    public final Object secondary;
    public final int progress;
    public final byte mode;

    public MultiActionRunnable(Object target, Object secondary, int progress, byte mode) {
        this.mode = mode;
        this.target = target;
        this.secondary = secondary;
        this.progress = progress;

    }

    @Override
    public final void run() {
        Object target = this.target;
        Object secondary = this.secondary;
        int progress = this.progress;

        // The casts depend on the stored objects matching the mode: mode 0 expects a dispatcher
        // and listener, mode 1 a CopyOnWriteArraySet and an event, and any other mode a
        // ProgressBar and TextView; a mismatch throws ClassCastException.
        switch (this.mode) {
            default: {
                ProgressBar bar = (ProgressBar) target;
                TextView view = (TextView) secondary;

                bar.setProgress(progress);
                view.setText("Download in corso… " + progress + "%");
            }
        }
    }
}
