/*
 * Runnable that calls one of two static PreloadMediaSource methods on a given source: b for mode 0
 * and c for any other mode, so either call can be posted as a task.
 */
package unnamed;

import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

public final class PreloadTask implements Runnable {
    public final PreloadMediaSource source;
    public final byte mode;

    public PreloadTask(PreloadMediaSource preloadMediaSource, byte mode) {
        this.mode = mode;
        this.source = preloadMediaSource;
    }

    @Override
    public final void run() {
        PreloadMediaSource preloadMediaSource = this.source;
        byte mode = this.mode;
        if (mode != 0) {
            PreloadMediaSource.c(preloadMediaSource);
        } else {
            PreloadMediaSource.b(preloadMediaSource);
        }
    }
}
