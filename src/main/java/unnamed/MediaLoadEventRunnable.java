/*
 * Packs one media-source load event into a Runnable so it can be run later: run picks one of three
 * static EventDispatcher methods by the event type byte and passes the dispatcher, listener, load
 * info and load data to it unchanged.
 */
package unnamed;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class MediaLoadEventRunnable implements Runnable {
  public final byte eventType;
  public final MediaSourceEventListener.EventDispatcher dispatcher;
  public final MediaSourceEventListener listener;
  public final LoadEventInfo loadInfo;
  public final MediaLoadData loadData;

  public MediaLoadEventRunnable(
          MediaSourceEventListener.EventDispatcher dispatcher,
          MediaSourceEventListener listener,
          LoadEventInfo loadInfo,
          MediaLoadData loadData,
          byte eventType) {
    this.eventType = eventType;
    this.dispatcher = dispatcher;
    this.listener = listener;
    this.loadInfo = loadInfo;
    this.loadData = loadData;
  }

  @Override
  public void run() {
    switch (eventType) {
      case 0:
        MediaSourceEventListener.EventDispatcher.c(dispatcher, listener, loadInfo, loadData);
        return;
      case 1:
        MediaSourceEventListener.EventDispatcher.d(dispatcher, listener, loadInfo, loadData);
        return;
      case 2:
      // Type 2 and any unlisted value go to EventDispatcher.a, so an unknown type still makes a
      // call rather than being dropped.
      default:
        MediaSourceEventListener.EventDispatcher.a(dispatcher, listener, loadInfo, loadData);
    }
  }
}
