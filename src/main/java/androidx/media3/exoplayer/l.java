/*
 * Holds two Player.PositionInfo values and an int, and on invoke passes them with the listener to
 * ExoPlayerImpl.g.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class l implements ListenerSet.Event {
    public final int a;
    public final Player.PositionInfo b;
    public final Player.PositionInfo c;

    public l(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) {
        this.a = i;
        this.b = positionInfo;
        this.c = positionInfo2;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // The constructor takes the int last, but it is passed first here, so the argument order
        // differs between the two calls.
        ExoPlayerImpl.g(this.a, this.b, this.c, (Player.Listener) obj);
    }
}
