/*
 * Defers one video renderer notification carrying DecoderCounters: run() hands the dispatcher and
 * counters to one of two static EventDispatcher helpers chosen by mode.
 */
package unnamed;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class VideoCountersRunnable implements Runnable {
    public final VideoRendererEventListener.EventDispatcher eventDispatcher;
    public final DecoderCounters counters;
    public final byte mode;

    public VideoCountersRunnable(VideoRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters counters, byte mode) {
        this.mode = mode;
        this.eventDispatcher = eventDispatcher;
        this.counters = counters;

    }

    @Override
    public final void run() {
        VideoRendererEventListener.EventDispatcher eventDispatcher = this.eventDispatcher;
        DecoderCounters counters = this.counters;

        // Only mode 0 takes the first helper; every other value, not just 1, takes the second.
        switch (this.mode) {
            case 0: {
                VideoRendererEventListener.EventDispatcher.e(eventDispatcher, counters);
                return;
            }

            default: {
                VideoRendererEventListener.EventDispatcher.d(eventDispatcher, counters);
                return;
            }
        }
    }
}
