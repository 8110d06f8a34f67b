/*
 * Calls one of six static ExoPlayer.Builder methods on the stored context each time get() runs.
 * The type byte fixed at construction picks the method, and get() keeps nothing between calls.
 */
package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

public final class ExoPlayerProvider implements Supplier {
    public final byte type;
    public final Context context;

    public ExoPlayerProvider(Context context, byte type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final Object get() {
        return switch (type) {
            case 0 -> ExoPlayer.Builder.b(context);
            case 1 -> ExoPlayer.Builder.e(context);
            case 2 -> ExoPlayer.Builder.d(context);
            case 3 -> ExoPlayer.Builder.u(context);
            case 4 -> ExoPlayer.Builder.l(context);
            // Any type outside 0 to 4, including negative bytes, lands here.
            default -> ExoPlayer.Builder.k(context);
        };
    }
}
