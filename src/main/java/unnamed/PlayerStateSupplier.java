/*
 * Supplies a SimpleBasePlayer.State derived from a captured state and playWhenReady flag: get()
 * passes both to one of four static SimpleBasePlayer helpers picked by mode and returns its
 * result.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;

public final class PlayerStateSupplier implements ValueSupplier {
    public final byte mode;
    public final boolean playWhenReady;
    public final SimpleBasePlayer.State state;

    public PlayerStateSupplier(SimpleBasePlayer.State state, boolean playWhenReady, byte mode) {
        this.mode = mode;
        this.state = state;
        this.playWhenReady = playWhenReady;
    }

    @Override
    public final Object get() {
        SimpleBasePlayer.State state;
        // Modes 0, 1 and 2 each have their own helper; any other byte value uses the default one.
        // Every get() call runs the helper again.
        switch (this.mode) {
            case 0:
                state = SimpleBasePlayer.d0(this.state, this.playWhenReady);
                break;
            case 1:
                state = SimpleBasePlayer.c0(this.state, this.playWhenReady);
                break;
            case 2:
                state = SimpleBasePlayer.j0(this.state, this.playWhenReady);
                break;
            default:
                state = SimpleBasePlayer.y(this.state, this.playWhenReady);
                break;
        }
        return state;
    }
}
