/*
 * Defers one DrmSessionEventListener notification as a Runnable: it holds the dispatcher, the
 * listener and a mode byte, and run() hands the dispatcher and listener to one of four static
 * EventDispatcher helpers chosen by mode.
 */
package unnamed;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public final class DrmEventRunnable implements Runnable {
    public final DrmSessionEventListener eventListener;
    public final byte mode;
    public final DrmSessionEventListener.EventDispatcher eventDispatcher;

    public DrmEventRunnable(DrmSessionEventListener.EventDispatcher eventDispatcher, DrmSessionEventListener listener, byte mode) {
        this.mode = mode;
        this.eventDispatcher = eventDispatcher;
        this.eventListener = listener;

    }

    @Override
    public final void run() {
        DrmSessionEventListener listener = this.eventListener;
        DrmSessionEventListener.EventDispatcher dispatcher = this.eventDispatcher;

        // Modes 0, 1 and 2 each pick a dedicated helper; any other value, negatives included,
        // falls to the default one.
        switch (this.mode) {
            case 0:
                DrmSessionEventListener.EventDispatcher.f(dispatcher, listener);
                break;
            case 1:
                DrmSessionEventListener.EventDispatcher.a(dispatcher, listener);
                break;
            case 2:
                DrmSessionEventListener.EventDispatcher.d(dispatcher, listener);
                break;
            default:
                DrmSessionEventListener.EventDispatcher.b(dispatcher, listener);
                break;
        }
    }
}
