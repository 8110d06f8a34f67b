/*
 * Captures an event time, a Format and a DecoderReuseEvaluation so a ListenerSet can replay them
 * to each AnalyticsListener. invoke casts the listener argument and forwards all four values to
 * one of two static DefaultAnalyticsCollector helpers chosen by mode.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventInvoker implements ListenerSet.Event {
    public final byte mode;
    public final AnalyticsListener.EventTime eventTime;
    public final Format format;
    public final DecoderReuseEvaluation reuseEvaluation;

    public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation reuseEvaluation, byte mode) {
        this.mode = mode;
        this.eventTime = eventTime;
        this.format = format;
        this.reuseEvaluation = reuseEvaluation;
    }

    @Override
    public final void invoke(Object value) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        Format format = this.format;
        DecoderReuseEvaluation decoderReuseEvaluation = this.reuseEvaluation;
        // The cast throws ClassCastException if the ListenerSet holds any other listener type.
        AnalyticsListener analyticsListener = (AnalyticsListener) value;
        // Only mode 0 selects the second helper; every other byte value, not just 1, selects the
        // first.
        if (this.mode != 0) {
            DefaultAnalyticsCollector.o(eventTime, format, decoderReuseEvaluation, analyticsListener);
        } else {
            DefaultAnalyticsCollector.C(eventTime, format, decoderReuseEvaluation, analyticsListener);
        }
    }
}
