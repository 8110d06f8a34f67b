/*
 * Holds one analytics event made of an event time, a string and two longs. It replays that event
 * to each AnalyticsListener that a ListenerSet passes to invoke, and the type byte chooses which
 * of two DefaultAnalyticsCollector helpers receives the values.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsStringEvent implements ListenerSet.Event {
    public final byte type;
    public final AnalyticsListener.EventTime eventTime;
    public final String text;
    public final long first;
    public final long second;

    public AnalyticsStringEvent(AnalyticsListener.EventTime eventTime, String str, long j, long j2, byte b1) {
        this.type = b1;
        this.eventTime = eventTime;
        this.text = str;
        this.first = j;
        this.second = j2;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        byte b = this.type;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        long j = this.second;
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        String str = this.text;
        long j2 = this.first;
        // Type 0 goes to a0 and any other value goes to g. Both helpers get the values in the
        // order event time, text, first, second, listener.
        if (b != 0) {
            DefaultAnalyticsCollector.g(eventTime, str, j2, j, analyticsListener);
        } else {
            DefaultAnalyticsCollector.a0(eventTime, str, j2, j, analyticsListener);
        }
    }
}
