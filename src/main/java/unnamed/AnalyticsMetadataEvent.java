/*
 * ListenerSet event that passes a fixed event time and media metadata to each AnalyticsListener
 * through one of two DefaultAnalyticsCollector static helpers, chosen by the event type byte.
 */
package unnamed;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsMetadataEvent implements ListenerSet.Event {
	public final byte eventType;
	public final AnalyticsListener.EventTime eventTime;
	public final MediaMetadata metadata;

	/**
	 * Constructor
	 */
	public AnalyticsMetadataEvent(AnalyticsListener.EventTime eventTime, MediaMetadata metadata,
			byte eventType) {
		this.eventType = eventType;
		this.eventTime = eventTime;
		this.metadata = metadata;
	}

	@Override
	public final void invoke(Object listener) {
		// Only type 0 goes to F; every nonzero value, not just 1, goes to f0. A listener of the
		// wrong type raises ClassCastException.
		if (eventType != 0) {
			DefaultAnalyticsCollector.f0(eventTime, metadata, (AnalyticsListener) listener);
		} else {
			DefaultAnalyticsCollector.F(eventTime, metadata, (AnalyticsListener) listener);
		}
	}
}
