/*
 * Shows an update download's progress: target is the ProgressBar, secondary the TextView and
 * progress the percentage. The mode is kept; the other modes' calls to hidden Media3 members are
 * gone, so every mode takes this path.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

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
        // Any other objects than a ProgressBar and a TextView throw ClassCastException.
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
