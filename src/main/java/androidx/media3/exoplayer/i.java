/*
 * A stateless ListenerSet event that hands each listener it is invoked with to ExoPlayerImpl.z,
 * with no other data.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class i implements ListenerSet.Event {
    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        ExoPlayerImpl.z((Player.Listener) obj);
    }
}
