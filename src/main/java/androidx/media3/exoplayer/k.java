/*
 * Binds one ExoPlayerImpl to three callback interfaces, so a single object serves as a ListenerSet
 * event, an iteration-finished event and a playback-info update listener. Each path passes the
 * stored player and the incoming argument to a static ExoPlayerImpl method.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class k implements ListenerSet.Event, ListenerSet.IterationFinishedEvent, ExoPlayerImplInternal.PlaybackInfoUpdateListener {
    // Selects which listener callback is forwarded.
    public final byte a;
    public final ExoPlayerImpl b;

    public k(ExoPlayerImpl exoPlayerImpl, byte b) {
        this.a = b;
        this.b = exoPlayerImpl;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        byte b = this.a;
        ExoPlayerImpl exoPlayerImpl = this.b;
        Player.Listener listener = (Player.Listener) obj;
        // Only this single-argument event reads the selector: 0 calls ExoPlayerImpl.m and anything
        // else calls ExoPlayerImpl.c.
        switch (b) {
            case 0:
                ExoPlayerImpl.m(exoPlayerImpl, listener);
                return;
            default:
                ExoPlayerImpl.c(exoPlayerImpl, listener);
                return;
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.IterationFinishedEvent
    public final void invoke(Object obj, FlagSet flagSet) {
        ExoPlayerImpl.j(this.b, (Player.Listener) obj, flagSet);
    }

    @Override // androidx.media3.exoplayer.ExoPlayerImplInternal.PlaybackInfoUpdateListener
    public final void onPlaybackInfoUpdate(ExoPlayerImplInternal.PlaybackInfoUpdate playbackInfoUpdate) {
        ExoPlayerImpl.y(this.b, playbackInfoUpdate);
    }
}
