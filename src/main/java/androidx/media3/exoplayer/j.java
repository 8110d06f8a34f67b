/*
 * Runs one of two deferred tasks as a Runnable, each task pairing an owner object with a message
 * object.
 */
package androidx.media3.exoplayer;

public final class j implements Runnable {
    // Selects which task is run.
    public final byte a;
    public final Object b;
    public final Object c;

    public j(Object obj, Object obj2, byte b) {
        this.a = b;
        this.b = obj;
        this.c = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = this.c;
        // Selector 0 expects an ExoPlayerImpl and a PlaybackInfoUpdate, and any other value
        // expects an ExoPlayerImplInternal and a PlayerMessage.
        switch (this.a) {
            case 0:
                ExoPlayerImpl.w((ExoPlayerImpl) this.b, (ExoPlayerImplInternal.PlaybackInfoUpdate) obj);
                return;
            default:
                ExoPlayerImplInternal.b((ExoPlayerImplInternal) this.b, (PlayerMessage) obj);
                return;
        }
    }
}
