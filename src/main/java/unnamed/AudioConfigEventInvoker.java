/*
 * Replays an AudioSink.AudioTrackConfig event to each AnalyticsListener in a ListenerSet: invoke
 * casts the listener and passes the stored event time, config and listener to one of two static
 * DefaultAnalyticsCollector helpers chosen by mode.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioSink;

public final class AudioConfigEventInvoker implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final AudioSink.AudioTrackConfig config;
    public final byte mode;

    public AudioConfigEventInvoker(AnalyticsListener.EventTime eventTime, AudioSink.AudioTrackConfig config, byte mode) {
        this.mode = mode;
        this.eventTime = eventTime;
        this.config = config;
    }

    @Override
    public final void invoke(Object value) {
        // Only mode 0 takes the first helper; every other value takes the second. Both branches
        // cast the listener, so a non-AnalyticsListener throws ClassCastException.
        switch (this.mode) {
            case 0: {
                AnalyticsListener.EventTime eventTime = this.eventTime;
                AudioSink.AudioTrackConfig config = this.config;
                AnalyticsListener listener = (AnalyticsListener) value;

                DefaultAnalyticsCollector.M(eventTime, config, listener);
                return;
            }

            default: {
                AnalyticsListener.EventTime eventTime = this.eventTime;
                AudioSink.AudioTrackConfig config = this.config;
                AnalyticsListener listener = (AnalyticsListener) value;

                DefaultAnalyticsCollector.W(eventTime, config, listener);
            }
        }
    }
}
