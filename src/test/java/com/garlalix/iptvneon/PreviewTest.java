/*
 * Tests the preview overlay that MainActivity runs for the page, with a real player streaming a
 * generated WAV from LocalServer. The helpers here are shared with the other tests. wav makes the
 * stream, run advances the Robolectric clock until a condition holds while gathering the scripts
 * sent to the page, and has searches those scripts. One test starts, pauses, unmutes and stops a
 * preview, checking the stream count and the button. The other checks the errors for a bad scheme
 * and for a missing playlist.
 */
package com.garlalix.iptvneon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.media3.common.Player;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page's preview overlay: a real ExoPlayer on a stream from LocalServer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsRecorder.class)
public class PreviewTest {
    /** One second of 8 kHz mono 16-bit silence as a WAV file. */
    static byte[] wav() {
        // n is the data size: 8000 samples a second at 2 bytes each gives 16000 bytes, one second.
        // The header takes 44 bytes, and the RIFF size field is 36 + n.
        int n = 16000;
        return ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(36 + n)
                .put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000)
                .putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n).array();
    }

    /** Moves the clock in 50 ms steps (the player's threads follow it) until done; keeps the scripts sent. */
    static boolean run(Page page, List<String> sent, BooleanSupplier done) throws InterruptedException {
        // done is checked before each round, with at most 800 rounds. Each round settles for about
        // 10 ms of real time and then moves the looper 50 ms, so about 40 s of clock time passes
        // before run gives up.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            sent.addAll(page.settle(10));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A last settle picks up scripts sent after done turned true, and the result is read after
        // it.
        sent.addAll(page.settle(10));
        return done.getAsBoolean();
    }

    static boolean has(List<String> sent, String text) {
        return sent.stream().anyMatch(s -> s.contains(text));
    }

    @Test public void previewPlaysReportsAndStops() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.files.put("/a.wav", wav());
            Page page = new Page();
            List<String> sent = new ArrayList<>();
            int others = page.bridge.ownStreams(); // PlaybackState's count is static
            page.bridge.previewStart("{\"url\":\"" + server.url("/a.wav") + "\",\"w\":320,\"h\":180}");
            assertTrue(run(page, sent, () -> page.bridge.previewPosition() > 0));
            // Starting the preview adds one to the own-stream count; stopping it below brings the
            // count back to others.
            assertEquals(others + 1, page.bridge.ownStreams());

            page.bridge.previewPlayPause();
            run(page, sent, () -> has(sent, "__previewState('paused')"));
            assertTrue(has(sent, "__previewState('paused')"));
            assertEquals("▶", MainActivity.getPvPlayBtn(page.activity).getText().toString());
            ArrayList<View> mute = new ArrayList<>();
            page.activity.getWindow().getDecorView().findViewsWithText(mute, "Attiva o disattiva audio anteprima",
                    View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            // The mute control is found by its content description. One click reports muted false,
            // so the preview was muted before the click.
            mute.get(0).performClick();
            run(page, sent, () -> has(sent, "__previewMuted(false)"));
            assertTrue(has(sent, "__previewMuted(false)"));

            page.bridge.previewStop();
            page.settle(50);
            assertEquals(others, page.bridge.ownStreams());
            assertEquals(Player.STATE_IDLE, MainActivity.getPreviewPlayer(page.activity).getPlaybackState());
        }
    }

    @Test public void unreachableStreamReportsPreviewError() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Page page = new Page();
            List<String> sent = new ArrayList<>();
            // An ftp URL is turned down with the invalid-preview-URL message.
            page.bridge.previewStart("{\"url\":\"ftp://127.0.0.1/x\"}");
            run(page, sent, () -> has(sent, "__previewError"));
            assertTrue(has(sent, "URL anteprima non valido"));

            // 404 on the playlist, then on its .ts twin, then on the retry: the page is told.
            sent.clear();
            page.bridge.previewStart("{\"url\":\"" + server.url("/live/missing.m3u8") + "\"}");
            assertTrue(run(page, sent, () -> has(sent, "__previewError")));
            assertTrue(sent.toString(), has(sent, "HTTP 404"));
            assertEquals(server.url("/live/missing.ts"), MainActivity.getPreviewPlayer(page.activity)
                    .getCurrentMediaItem().localConfiguration.uri.toString());
        }
    }
}
