/*
 * Defers one of ten static ExoPlayerImpl callbacks, each taking a PlaybackInfo and a
 * Player.Listener, so that ListenerSet can call invoke once for each listener with the same
 * PlaybackInfo.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class c implements ListenerSet.Event {
    // Selects which listener callback is forwarded.
    public final byte a;
    /**
     * The same PlaybackInfo is passed on every call to invoke, whatever the selector is.
     */
    public final PlaybackInfo b;

    public c(PlaybackInfo playbackInfo, byte b) {
        this.a = b;
        this.b = playbackInfo;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Values 0 to 8 each pick one callback; 9 and any other byte, including negatives, fall to
        // the default and call ExoPlayerImpl.k.
        switch (this.a) {
            case 0:
                ExoPlayerImpl.B(this.b, (Player.Listener) obj);
                return;
            case 1:
                ExoPlayerImpl.q(this.b, (Player.Listener) obj);
                return;
            case 2:
                ExoPlayerImpl.A(this.b, (Player.Listener) obj);
                return;
            case 3:
                ExoPlayerImpl.b(this.b, (Player.Listener) obj);
                return;
            case 4:
                ExoPlayerImpl.p(this.b, (Player.Listener) obj);
                return;
            case 5:
                ExoPlayerImpl.f(this.b, (Player.Listener) obj);
                return;
            case 6:
                ExoPlayerImpl.u(this.b, (Player.Listener) obj);
                return;
            case 7:
                ExoPlayerImpl.e(this.b, (Player.Listener) obj);
                return;
            case 8:
                ExoPlayerImpl.l(this.b, (Player.Listener) obj);
                return;
            default:
                ExoPlayerImpl.k(this.b, (Player.Listener) obj);
                return;
        }
    }
}
