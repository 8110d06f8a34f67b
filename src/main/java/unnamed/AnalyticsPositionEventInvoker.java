/*
 * ListenerSet event that hands an event time, an int index and two long values to each analytics
 * listener it is invoked for. kind selects one of two static helpers on DefaultAnalyticsCollector,
 * so one class serves two event types. The captured values are final, so every listener receives
 * the same ones.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsPositionEventInvoker implements ListenerSet.Event {
    public final byte kind;
    public final AnalyticsListener.EventTime eventTime;
    public final int eventIndex;
    public final long positionMs;
    public final long durationMs;

    public AnalyticsPositionEventInvoker(AnalyticsListener.EventTime eventTime, int eventIndex, long positionMs, long durationMs, byte kind) {
          this.kind = kind;
          this.eventTime = eventTime;
          this.eventIndex = eventIndex;
          this.positionMs = positionMs;
          this.durationMs = durationMs;
        }

    @Override
    public void invoke(Object listener) {
          // Only 0 selects the first helper, and every other kind value goes to the second.
          switch (kind) {
            case 0:
              DefaultAnalyticsCollector.O(
                  eventTime, eventIndex, positionMs, durationMs, (AnalyticsListener) listener);
              break;
            default:
              DefaultAnalyticsCollector.d0(
                  eventTime, eventIndex, positionMs, durationMs, (AnalyticsListener) listener);
              break;
          }
        }
  }
