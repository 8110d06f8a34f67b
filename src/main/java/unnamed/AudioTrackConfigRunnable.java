/*
 * Delivers one audio-track configuration event as a Runnable: run copies the fields into locals,
 * then calls EventDispatcher.i for type 0 or EventDispatcher.f otherwise, with the held dispatcher
 * and config.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;

public final class AudioTrackConfigRunnable implements Runnable {
 public final byte eventType;
 public final AudioRendererEventListener.EventDispatcher dispatcher;
 public final AudioSink.AudioTrackConfig config;

 public AudioTrackConfigRunnable(AudioRendererEventListener.EventDispatcher dispatcher,
   AudioSink.AudioTrackConfig config, byte eventType) {
  this.eventType = eventType;
  this.dispatcher = dispatcher;
  this.config = config;
 }

 @Override
 public void run() {
  byte eventType = this.eventType;
  AudioSink.AudioTrackConfig config = this.config;
  AudioRendererEventListener.EventDispatcher dispatcher = this.dispatcher;
  switch (eventType) {
   case 0:
    AudioRendererEventListener.EventDispatcher.i(dispatcher, config);
    return;
   case 1:
   // Type 1 and every other value take this branch.
   default:
    AudioRendererEventListener.EventDispatcher.f(dispatcher, config);
  }
 }
}
