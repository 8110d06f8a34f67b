/*
 * Adapts one analytics event carrying a string to ListenerSet.Event: invoke casts each listener to
 * AnalyticsListener and passes event time, detail and listener to DefaultAnalyticsCollector.q for
 * type 0, or q0 for any other type.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventInvocation implements ListenerSet.Event {
  public final byte eventType;
  public final AnalyticsListener.EventTime eventTime;
  public final String detail;

  public AnalyticsEventInvocation(AnalyticsListener.EventTime eventTime, String detail, byte eventType) {
    this.eventType = eventType;
    this.eventTime = eventTime;
    this.detail = detail;
  }

  @Override
  public void invoke(Object listener) {
    byte eventType = this.eventType;
    AnalyticsListener.EventTime eventTime = this.eventTime;
    String detail = this.detail;
    // The cast throws ClassCastException if the set holds a listener of another type.
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    switch (eventType) {
      case 0:
        DefaultAnalyticsCollector.q(eventTime, detail, analyticsListener);
        return;
      case 1:
      default:
        DefaultAnalyticsCollector.q0(eventTime, detail, analyticsListener);
    }
  }
}
