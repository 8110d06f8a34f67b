/*
 * Passes one boolean flag to a Player.Listener as a ListenerSet event, through one of three static
 * callbacks that the selector byte picks.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class e implements ListenerSet.Event {
    // Selects which listener callback is forwarded.
    public final byte a;
    public final boolean b;

    public e(boolean z, byte b) {
        this.a = b;
        this.b = z;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Bytes 0 and 1 go to ExoPlayerImpl, and any other value goes to ComponentListener.g.
        switch (this.a) {
            case 0:
                ExoPlayerImpl.h(this.b, (Player.Listener) obj);
                return;
            case 1:
                ExoPlayerImpl.i(this.b, (Player.Listener) obj);
                return;
            default:
                ExoPlayerImpl.ComponentListener.g(this.b, (Player.Listener) obj);
                return;
        }
    }
}
