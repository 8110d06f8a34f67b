/*
 * Holds one analytics event made of an event time, an int and a long, and replays it to each
 * AnalyticsListener passed to invoke; the type byte selects which DefaultAnalyticsCollector helper
 * receives the values.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsIntEvent implements ListenerSet.Event {
    public final byte type;
    public final AnalyticsListener.EventTime eventTime;
    public final int intValue;
    public final long longValue;

    public AnalyticsIntEvent(AnalyticsListener.EventTime eventTime, int i, long j, byte b1) {
        this.type = b1;
        this.eventTime = eventTime;
        this.intValue = i;
        this.longValue = j;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        byte b = this.type;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        // Type 0 goes to w and any other value goes to P; both take event time, int, long and
        // listener in that order.
        if (b == 0) {
            DefaultAnalyticsCollector.w(eventTime, this.intValue, this.longValue, (AnalyticsListener) obj);
        } else {
            int i = this.intValue;
            DefaultAnalyticsCollector.P(eventTime, i, this.longValue, (AnalyticsListener) obj);
        }
    }
}
