/*
 * Serves as both a ListenerSet event and a MediaPeriodHolder factory around one stored object,
 * whose runtime type must fit the role in use. As an event, the selector byte picks which static
 * ExoPlayerImpl or ComponentListener callback gets the object and the listener. As a factory, the
 * byte is ignored and the object is cast to the ExoPlayerImplInternal that builds the holder.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;

import java.util.List;

public final class d implements ListenerSet.Event, MediaPeriodHolder.Factory {
    // Selects which listener callback is forwarded.
    public final byte a;
    /**
     * Typed only where it is used: MediaMetadata, AudioAttributes, CueGroup and similar types for
     * events, and ExoPlayerImplInternal for create.
     */
    public final Object b;

    public d(Object obj, byte b) {
        this.a = b;
        this.b = obj;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Selectors 0 to 2 go to ExoPlayerImpl, while 3 to 7 and the default go to
        // ComponentListener; case 4 passes the ComponentListener itself as the payload.
        switch (this.a) {
            case 0:
                ExoPlayerImpl.t((MediaMetadata) this.b, (Player.Listener) obj);
                return;
            case 1:
                ExoPlayerImpl.s((AudioAttributes) this.b, (Player.Listener) obj);
                return;
            case 2:
                ExoPlayerImpl.v((TrackSelectionParameters) this.b, (Player.Listener) obj);
                return;
            case 3:
                ExoPlayerImpl.ComponentListener.d((CueGroup) this.b, (Player.Listener) obj);
                return;
            case 4:
                ExoPlayerImpl.ComponentListener.h((ExoPlayerImpl.ComponentListener) this.b, (Player.Listener) obj);
                return;
            case 5:
                ExoPlayerImpl.ComponentListener.c((Metadata) this.b, (Player.Listener) obj);
                return;
            case 6:
                ExoPlayerImpl.ComponentListener.b((List) this.b, (Player.Listener) obj);
                return;
            case 7:
                ExoPlayerImpl.ComponentListener.e((VideoSize) this.b, (Player.Listener) obj);
                return;
            default:
                ExoPlayerImpl.ComponentListener.f((DeviceInfo) this.b, (Player.Listener) obj);
                return;
        }
    }

    @Override // androidx.media3.exoplayer.MediaPeriodHolder.Factory
    public final MediaPeriodHolder create(MediaPeriodInfo mediaPeriodInfo, long j) {
        return ExoPlayerImplInternal.a((ExoPlayerImplInternal) this.b, mediaPeriodInfo, j);
    }
}
