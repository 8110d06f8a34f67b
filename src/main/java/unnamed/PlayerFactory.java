/*
 * Supplier that builds an object from one TrackSelector each time get runs; the type byte picks
 * which of two ExoPlayer.Builder helpers is called.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.TrackSelector;

public final class PlayerFactory implements Supplier {
    public final byte type;
    public final TrackSelector trackSelector;

    public PlayerFactory(TrackSelector trackSelector, byte b1) {
        this.type = b1;
        this.trackSelector = trackSelector;
    }

    @Override
    public final Object get() {
        byte b = this.type;
        TrackSelector trackSelector = this.trackSelector;
        // Type 0 calls s and any other value calls m.
        return b != 0 ? ExoPlayer.Builder.m(trackSelector) : ExoPlayer.Builder.s(trackSelector);
    }
}
