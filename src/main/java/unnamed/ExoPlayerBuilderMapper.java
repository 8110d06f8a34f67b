/*
 * Mapper that turns a Clock into a result using the captured AnalyticsCollector, choosing between
 * two static ExoPlayer.Builder helpers by kind.
 */
package unnamed;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;

public final class ExoPlayerBuilderMapper implements Mapper {
    public final byte kind;
    public final AnalyticsCollector collector;

    public ExoPlayerBuilderMapper(AnalyticsCollector collector, byte kind) {
          this.kind = kind;
          this.collector = collector;
        }

    /**
     * The argument must be a Clock, or the cast throws.
     */
    @Override public Object apply(Object clock) {
          switch (kind) {
            case 0:
              return ExoPlayer.Builder.r(collector, (Clock) clock);
            default:
              return ExoPlayer.Builder.o(collector, (Clock) clock);
          }
        }
  }
