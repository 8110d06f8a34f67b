/*
 * Reacts to player callbacks for MainActivity's preview. It marks the preview ready and
 * first-frame rendered, swaps the spinner for the video view and updates the play button glyph as
 * playback starts or stops. Playback errors are classified and reported. Every action goes through
 * static MainActivity accessors that take the stored activity, so this listener shares that
 * activity's handler, views and preview flags rather than holding state of its own.
 */
package unnamed;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.HttpDataSource;

import com.garlalix.iptvneon.MainActivity;

import java.util.Locale;

/** Player listener for the preview player in MainActivity. */
public final class PreviewPlayerListener implements Player.Listener {
  public final MainActivity activity;
  public PreviewPlayerListener(MainActivity activity) { this.activity = activity; }

  @Override public void onPlaybackStateChanged(int state) {
    // Only STATE_READY counts, and only while the preview is active; buffering, ended and idle
    // transitions are ignored here.
    if (state == Player.STATE_READY && MainActivity.isPreviewActive(activity)) MainActivity.markPvReady(activity);
  }
  @Override public void onRenderedFirstFrame() {
    MainActivity.markPvFrameRendered(activity);
    // Cancelling the pending load-timeout runnable on the preview handler keeps a stream that has
    // already drawn a frame from later being handled as a timeout.
    MainActivity.getPreviewHandler(activity).removeCallbacks(MainActivity.getPvLoadTimeout(activity));
    if (MainActivity.getPreviewView(activity) != null) MainActivity.getPreviewView(activity).setVisibility(android.view.View.VISIBLE);
    if (MainActivity.getPvSpinner(activity) != null) MainActivity.getPvSpinner(activity).setVisibility(android.view.View.GONE);
    // The leading window.__previewState&& guard makes the script a no-op when the page has not
    // defined that function.
    if (MainActivity.isPreviewActive(activity)) MainActivity.runJs(activity,"window.__previewState&&window.__previewState('playing')");
  }
  @Override public void onPlayerError(PlaybackException e) {
    int http = 0; StringBuilder sb = new StringBuilder();
    // Walks the whole cause chain, appending each non-null message plus a space. http keeps the
    // code of the deepest InvalidResponseCodeException, because later matches overwrite it. For
    // example, a wrapper "Source error" caused by a 403 response gives http=403, and msg starts
    // with "Source error ". With no such exception, http stays 0.
    Throwable c = e; while (c != null) { if (c instanceof HttpDataSource.InvalidResponseCodeException) http = ((HttpDataSource.InvalidResponseCodeException)c).responseCode; if (c.getMessage()!=null) sb.append(c.getMessage()).append(' '); c = c.getCause(); }
    String msg = sb.toString();
    String type = "error";
    // A 403 or a connection-limit message is reported as a possible seat limit
    if (http == 403) {
      type = "seats-candidate";
    } else {
      // Locale.ROOT keeps lowercasing independent of the device language, so the English and
      // Italian phrase checks match the same way on every device.
      String low = msg.toLowerCase(Locale.ROOT);
      if (low.contains("connection limit") || low.contains("max connection") || low.contains("too many connection")
          || low.contains("limite di connessioni") || low.contains("posti occupati")) {
        type = "seats-candidate";
      }
    }
    // With a null exception the loop above never runs, and the code name falls back to an empty
    // string.
    String code = (e != null) ? e.getErrorCodeName() : "";
    MainActivity.reportStreamError(activity, type, CompatUtils.errorSummary(code, msg, http));
  }
  /**
   * Shows the pause glyph while playing and the play glyph otherwise, skipped when the button is
   * absent.
   */
  @Override public void onIsPlayingChanged(boolean isPlaying) { if (MainActivity.getPvPlayBtn(activity) != null) MainActivity.getPvPlayBtn(activity).setText(isPlaying ? "⏸" : "▶"); }
}
