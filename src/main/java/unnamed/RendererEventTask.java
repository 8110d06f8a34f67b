/*
 * Runnable that carries a decoder name and two long values to a renderer event dispatcher, so the
 * call can be posted to another thread. With kind 0 the dispatcher is cast to the audio
 * EventDispatcher, and with any other kind to the video one. Each case passes the four values to a
 * static helper on that class.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class RendererEventTask implements Runnable {
    public final byte kind;
    public final Object dispatcher;
    public final String decoderName;
    public final long initTimestamp;
    public final long initDuration;

    public RendererEventTask(Object dispatcher, String decoderName, long initTimestamp, long initDuration, byte kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.decoderName = decoderName;
        this.initTimestamp = initTimestamp;
        this.initDuration = initDuration;
    }

    @Override
    public void run() {
        // A dispatcher of the wrong type for its kind fails with ClassCastException when run, not
        // at construction.
        switch (kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.k(
                    (AudioRendererEventListener.EventDispatcher) dispatcher, decoderName, initTimestamp, initDuration);
                break;
            default:
                VideoRendererEventListener.EventDispatcher.a(
                    (VideoRendererEventListener.EventDispatcher) dispatcher, decoderName, initTimestamp, initDuration);
                break;
        }
    }
}
