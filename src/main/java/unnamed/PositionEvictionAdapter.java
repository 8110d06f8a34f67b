/*
 * Wraps one long so it can serve both as a SimpleBasePlayer.PositionSupplier and as a
 * SlidingWeightedAverageBandwidthStatistic eviction function. Each method passes the stored value
 * to the static method b of the matching Media3 type. The eviction method also passes along the
 * deque it receives.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

public final class PositionEvictionAdapter implements SimpleBasePlayer.PositionSupplier,
        SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    public final long value;

    public PositionEvictionAdapter(long j) {
        this.value = j;
    }

    @Override // androidx.media3.common.SimpleBasePlayer.PositionSupplier
    public final long get() {
        return SimpleBasePlayer.PositionSupplier.b(this.value);
    }

    @Override // androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction
    public final boolean shouldEvictSample(Deque deque) {
        return SlidingWeightedAverageBandwidthStatistic.b(this.value, deque);
    }
}
