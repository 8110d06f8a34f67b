/*
 * Runs a call carrying a Pair and a MediaLoadData through a ForwardingEventListener as a Runnable,
 * using one of two static forwarding methods chosen by the selector byte.
 */
package androidx.media3.exoplayer;

import android.util.Pair;

import androidx.media3.exoplayer.source.MediaLoadData;

public final class q implements Runnable {
    // Selects which task is run.
    public final byte a;
    public final MediaSourceList.ForwardingEventListener b;
    public final Pair c;
    public final MediaLoadData d;

    public q(MediaSourceList.ForwardingEventListener forwardingEventListener, Pair pair, MediaLoadData mediaLoadData, byte b) {
        this.a = b;
        this.b = forwardingEventListener;
        this.c = pair;
        this.d = mediaLoadData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaLoadData mediaLoadData = this.d;
        Pair pair = this.c;
        // Both branches get the same listener, Pair and MediaLoadData; 0 calls f and any other
        // byte calls l.
        switch (this.a) {
            case 0:
                MediaSourceList.ForwardingEventListener.f(this.b, pair, mediaLoadData);
                return;
            default:
                MediaSourceList.ForwardingEventListener.l(this.b, pair, mediaLoadData);
                return;
        }
    }
}
