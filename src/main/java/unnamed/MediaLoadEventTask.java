/*
 * Runnable with two unrelated uses chosen by kind, holding four untyped objects until it runs.
 * With kind 0 they are a MainActivity and three strings passed to
 * MainActivity.openReminderChannel. With any other kind they are a media source EventDispatcher, a
 * listener, a media period id and MediaLoadData, handed to a static helper on the dispatcher
 * class.
 */
package unnamed;

import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import com.garlalix.iptvneon.MainActivity;

public final class MediaLoadEventTask implements Runnable {
    public final byte kind;
    public final Object target;
    public final Object listener;
    public final Object mediaPeriodId;
    public final Object loadData;

    public MediaLoadEventTask(Object target, Object listener, Object mediaPeriodId, Object loadData, byte kind) {
          this.kind = kind;
          this.target = target;
          this.listener = listener;
          this.mediaPeriodId = mediaPeriodId;
          this.loadData = loadData;
        }

    @Override public void run() {
          // The casts happen only at run time, so mismatched arguments surface as
          // ClassCastException on the thread that runs the task.
          switch (kind) {
            case 0:
              MainActivity.openReminderChannel((MainActivity) target, (String) listener, (String) mediaPeriodId, (String) loadData);
              break;
            default:
              MediaSourceEventListener.EventDispatcher.b((MediaSourceEventListener.EventDispatcher) target, (MediaSourceEventListener) listener, (MediaSource.MediaPeriodId) mediaPeriodId, (MediaLoadData) loadData);
              break;
          }
        }
  }
