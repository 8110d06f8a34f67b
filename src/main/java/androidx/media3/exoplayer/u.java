/*
 * Defers a load event that carries a Pair, a LoadEventInfo and a MediaLoadData to a
 * ForwardingEventListener as a Runnable, so the call can be posted and run later. The selector
 * byte picks one of three static forwarding methods, and all three receive the same four arguments
 * in the same order.
 */
package androidx.media3.exoplayer;

import android.util.Pair;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class u implements Runnable {
    // Selects which task is run.
    public final byte a;
    public final MediaSourceList.ForwardingEventListener b;
    public final Pair c;
    public final LoadEventInfo d;
    public final MediaLoadData e;

    public u(MediaSourceList.ForwardingEventListener forwardingEventListener, Pair pair, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, byte b) {
        this.a = b;
        this.b = forwardingEventListener;
        this.c = pair;
        this.d = loadEventInfo;
        this.e = mediaLoadData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The fields are read into locals once before the switch; they are all final, so none of
        // them changes after construction.
        byte b = this.a;
        MediaSourceList.ForwardingEventListener forwardingEventListener = this.b;
        MediaLoadData mediaLoadData = this.e;
        LoadEventInfo loadEventInfo = this.d;
        Pair pair = this.c;
        // 0 calls d, 1 calls b, and 2 or any other byte calls g.
        switch (b) {
            case 0:
                MediaSourceList.ForwardingEventListener.d(forwardingEventListener, pair, loadEventInfo, mediaLoadData);
                return;
            case 1:
                MediaSourceList.ForwardingEventListener.b(forwardingEventListener, pair, loadEventInfo, mediaLoadData);
                return;
            default:
                MediaSourceList.ForwardingEventListener.g(forwardingEventListener, pair, loadEventInfo, mediaLoadData);
                return;
        }
    }
}
