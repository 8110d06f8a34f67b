/*
 * Packages an event time and window index as a ListenerSet.Event, so a listener set can call
 * invoke once per registered listener with the same stored pair. The byte fixed at construction
 * picks which static DefaultAnalyticsCollector helper receives that pair together with the
 * listener.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsWindowEventInvoker implements ListenerSet.Event {
    public final byte eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final int windowIndex;

    public AnalyticsWindowEventInvoker(AnalyticsListener.EventTime eventTime, int windowIndex, byte eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.windowIndex = windowIndex;
    }

    /**
     * The listener is cast to AnalyticsListener, so a set holding listeners of another type would
     * throw ClassCastException here.
     */
    @Override public void invoke(Object listener) {
        // Bytes 0 to 4 each select their own helper; any other value, negatives included, reaches
        // the default branch, so no code is rejected.
        switch (this.eventType) {
            case 0:
                int i = this.windowIndex;
                DefaultAnalyticsCollector.n(this.eventTime, i, (AnalyticsListener) listener);
                return;
            case 1:
                int i2 = this.windowIndex;
                DefaultAnalyticsCollector.k(this.eventTime, i2, (AnalyticsListener) listener);
                return;
            case 2:
                int i3 = this.windowIndex;
                DefaultAnalyticsCollector.r0(this.eventTime, i3, (AnalyticsListener) listener);
                return;
            case 3:
                int i4 = this.windowIndex;
                DefaultAnalyticsCollector.m0(this.eventTime, i4, (AnalyticsListener) listener);
                return;
            case 4:
                AnalyticsListener.EventTime eventTime = this.eventTime;
                int i5 = this.windowIndex;
                DefaultAnalyticsCollector.e(eventTime, i5, (AnalyticsListener) listener);
                return;
            default:
                AnalyticsListener.EventTime eventTime2 = this.eventTime;
                int i6 = this.windowIndex;
                DefaultAnalyticsCollector.p0(eventTime2, i6, (AnalyticsListener) listener);
                return;
        }
    }
}
