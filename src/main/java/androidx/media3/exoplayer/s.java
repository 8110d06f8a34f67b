/*
 * Runs one of four static ForwardingEventListener methods as a Runnable, each taking only the
 * stored listener and Pair, with the selector byte choosing which one.
 */
package androidx.media3.exoplayer;

import android.util.Pair;

public final class s implements Runnable {
    // Selects which task is run.
    public final byte a;
    public final MediaSourceList.ForwardingEventListener b;
    public final Pair c;

    public s(MediaSourceList.ForwardingEventListener forwardingEventListener, Pair pair, byte b) {
        this.a = b;
        this.b = forwardingEventListener;
        this.c = pair;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0 calls j, 1 calls c, 2 calls i, and 3 or any other value calls e.
        switch (this.a) {
            case 0:
                MediaSourceList.ForwardingEventListener.j(this.b, this.c);
                return;
            case 1:
                MediaSourceList.ForwardingEventListener.c(this.b, this.c);
                return;
            case 2:
                MediaSourceList.ForwardingEventListener.i(this.b, this.c);
                return;
            default:
                MediaSourceList.ForwardingEventListener.e(this.b, this.c);
                return;
        }
    }
}
