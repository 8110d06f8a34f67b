/*
 * Passes one int value to a Player.Listener as a ListenerSet event, choosing between two static
 * ExoPlayerImpl callbacks by the selector byte.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class h implements ListenerSet.Event {
    // Selects which listener callback is forwarded.
    public final byte a;
    public final int b;

    public h(int i, byte b) {
        this.a = b;
        this.b = i;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Only 0 calls ExoPlayerImpl.a, and every other byte calls ExoPlayerImpl.d.
        switch (this.a) {
            case 0:
                ExoPlayerImpl.a(this.b, (Player.Listener) obj);
                return;
            default:
                ExoPlayerImpl.d(this.b, (Player.Listener) obj);
                return;
        }
    }
}
