/*
 * A listener event that carries an event time and a type code. On invoke it casts the listener to
 * AnalyticsListener and hands both to one static method of DefaultAnalyticsCollector, picked by
 * that code.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEvent implements ListenerSet.Event {
    public final byte eventType;
    public final AnalyticsListener.EventTime eventTime;
    /**
     * The code is fixed at construction, so an instance always dispatches the same way.
     */
    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, byte eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
    }
    @Override
    public final void invoke(Object obj) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        byte type = this.eventType;
        // Codes map as 0 to R, 1 to z, 2 to H, 3 to d and 4 to a. Any other value, including
        // negatives, falls through to i0.
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type != 4)
                            DefaultAnalyticsCollector.i0(eventTime, (AnalyticsListener)obj);
                        else
                            DefaultAnalyticsCollector.a(eventTime, (AnalyticsListener)obj);
                    }
                    else
                        DefaultAnalyticsCollector.d(eventTime, (AnalyticsListener)obj);
                }
                else
                    DefaultAnalyticsCollector.H(eventTime, (AnalyticsListener)obj);
            }
            else
                DefaultAnalyticsCollector.z(eventTime, (AnalyticsListener)obj);
        }
        else
            DefaultAnalyticsCollector.R(eventTime, (AnalyticsListener)obj);
    }
}
