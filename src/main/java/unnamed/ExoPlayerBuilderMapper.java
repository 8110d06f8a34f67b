/*
 * Mapper that turns a Clock into a result using the captured AnalyticsCollector, choosing between
 * two static ExoPlayer.Builder helpers by kind.
 */
package unnamed;

import androidx.media3.exoplayer.analytics.AnalyticsCollector;

public final class ExoPlayerBuilderMapper implements Mapper {
    public final byte kind;
    public final AnalyticsCollector collector;

    public ExoPlayerBuilderMapper(AnalyticsCollector collector, byte kind) {
          this.kind = kind;
          this.collector = collector;
        }

    /**
     * The Clock argument is not used.
     */
    @Override public Object apply(Object clock) {
          switch (kind) {
            case 0:
              return collector; // Builder helper r returned the collector unchanged
            default:
              return collector; // Builder helper o returned the collector unchanged
          }
        }
  }
