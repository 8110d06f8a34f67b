/*
 * Adapter that lets ListenerSet invoke one analytics listener callback with a stored event time
 * and boolean flag. The eventType byte chooses the static DefaultAnalyticsCollector method to
 * call.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsFlagEventInvoker implements ListenerSet.Event {
   public final byte eventType;
   public final AnalyticsListener.EventTime eventTime;
   public final boolean playing;

   public AnalyticsFlagEventInvoker(AnalyticsListener.EventTime eventTime, boolean playing, byte eventType) {
      this.eventType = eventType;
      this.eventTime = eventTime;
      this.playing = playing;
   }

   public final void invoke(Object listener) {
      switch(this.eventType) {
      case 0:
         DefaultAnalyticsCollector.J(this.eventTime, this.playing, (AnalyticsListener)listener);
         break;
      case 1:
         DefaultAnalyticsCollector.j(this.eventTime, this.playing, (AnalyticsListener)listener);
         break;
      case 2:
         DefaultAnalyticsCollector.S(this.eventTime, this.playing, (AnalyticsListener)listener);
         break;
      // Types 0, 1 and 2 are matched explicitly; every other byte value takes this branch.
      default:
         DefaultAnalyticsCollector.K(this.eventTime, this.playing, (AnalyticsListener)listener);
      }

   }
}
