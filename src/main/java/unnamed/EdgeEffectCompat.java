/*
 * Static helper that applies a pull, with the given distance and touch position, to a platform
 * EdgeEffect.
 */
package unnamed;

import android.widget.EdgeEffect;

/**
 * EdgeEffectCompat
 */
public abstract class EdgeEffectCompat {
	
    public static void pullEdge(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
    
        edgeEffect.onPull(deltaDistance, displacement);
    }
}
