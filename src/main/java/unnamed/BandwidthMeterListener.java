/*
 * Relays network type changes to a bandwidth meter and picks the meter class by kind: zero means
 * DefaultBandwidthMeter, any other value ExperimentalBandwidthMeter.
 */
package unnamed;

import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.experimental.ExperimentalBandwidthMeter;

public final class BandwidthMeterListener implements NetworkTypeObserver.Listener {
    public final byte kind;
    /**
     * Held as Object and cast on each callback, so it must be an instance of the class that kind
     * selects or the cast throws ClassCastException.
     */
    public final Object bandwidthMeter;
    public BandwidthMeterListener(Object bandwidthMeter, byte kind) {
        this.kind = kind;
        this.bandwidthMeter = bandwidthMeter;
    }
    @Override
    public final void onNetworkTypeChanged(int networkType) {
        byte kind = this.kind;
        Object bandwidthMeter = this.bandwidthMeter;
        if (kind != 0)
            ExperimentalBandwidthMeter.a((ExperimentalBandwidthMeter)bandwidthMeter, networkType);
        else
            DefaultBandwidthMeter.a((DefaultBandwidthMeter)bandwidthMeter, networkType);
    }
}
