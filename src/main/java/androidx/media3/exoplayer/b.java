/*
 * Passes a stored object and an int to a Player.Listener as a ListenerSet event, through one of
 * two static ExoPlayerImpl callbacks that the selector byte chooses.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class b implements ListenerSet.Event {
    // Selects which listener callback is forwarded.
    public final byte a;
    public final Object b;
    public final int c;

    public b(Object obj, int i, byte b) {
        this.a = b;
        this.b = obj;
        this.c = i;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        int i = this.c;
        byte b = this.a;
        Object obj2 = this.b;
        // Selector 0 treats the object as PlaybackInfo and any other value treats it as MediaItem,
        // so the object must match the byte or the cast throws.
        switch (b) {
            case 0:
                ExoPlayerImpl.x((PlaybackInfo) obj2, i, (Player.Listener) obj);
                return;
            default:
                ExoPlayerImpl.r((MediaItem) obj2, i, (Player.Listener) obj);
                return;
        }
    }
}
