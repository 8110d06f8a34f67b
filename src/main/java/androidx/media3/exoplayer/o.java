/*
 * Runs one of two deferred tasks, each needing an owner and two arguments, with the selector byte
 * deciding how the three stored objects are cast.
 */
package androidx.media3.exoplayer;

import android.util.Pair;

import androidx.media3.exoplayer.source.MediaSource;

import unnamed.PooledSlot;

public final class o implements Runnable {
    // Selects which task is run.
    public final byte a;
    public final Object b;
    public final Object c;
    public final Object d;

    public o(Object obj, Object obj2, Object obj3, byte b) {
        this.a = b;
        this.b = obj;
        this.c = obj2;
        this.d = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = this.c;
        Object obj2 = this.d;
        // Selector 0 uses a MediaPeriodQueue, a PooledSlot and a MediaPeriodId, and any other
        // value uses a ForwardingEventListener, a Pair and an Exception.
        switch (this.a) {
            case 0:
                MediaPeriodQueue.a((MediaPeriodQueue) this.b, (PooledSlot) obj, (MediaSource.MediaPeriodId) obj2);
                return;
            default:
                MediaSourceList.ForwardingEventListener.k((MediaSourceList.ForwardingEventListener) this.b, (Pair) obj, (Exception) obj2);
                return;
        }
    }
}
