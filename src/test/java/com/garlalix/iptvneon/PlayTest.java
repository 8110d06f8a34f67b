/*
 * Checks playback handed from the page to PlayerActivity, with the real player reading streams
 * from a LocalServer. Each test calls the bridge's play with JSON holding an index and items. It
 * then takes the intent MainActivity started for a result and builds PlayerActivity from it by
 * hand. PreviewTest.run moves the clock and collects the scripts sent to the page. The tests cover
 * channel switching and the result script, errors for bad input and a missing stream, and player
 * texts chosen by the page's language.
 */
package com.garlalix.iptvneon;

import static com.garlalix.iptvneon.PreviewTest.has;
import static com.garlalix.iptvneon.PreviewTest.run;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** MainActivity.play → PlayerActivity (real ExoPlayer) → result back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsRecorder.class)
public class PlayTest {
    /**
     * Builds a JSON array of two vod entries, titled A and B with keys ka and kb, whose URLs point
     * at paths a and b on server; index 0 picks A.
     */
    private static String items(LocalServer server, String a, String b) {
        return "[{\"url\":\"" + server.url(a) + "\",\"title\":\"A\",\"key\":\"ka\",\"type\":\"vod\"},"
                + "{\"url\":\"" + server.url(b) + "\",\"title\":\"B\",\"key\":\"kb\",\"type\":\"vod\"}]";
    }

    /**
     * Returns only the path of the player's current URI, so checks can compare it with server
     * paths regardless of the port.
     */
    private static String playing(PlayerActivity pa) {
        return PlayerActivity.getPlayer(pa).getCurrentMediaItem().localConfiguration.uri.getPath();
    }

    /**
     * True when any view in the window with that text is VISIBLE; hidden views with the same text
     * don't count.
     */
    private static boolean shown(PlayerActivity pa, String text) {
        ArrayList<View> views = new ArrayList<>();
        pa.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.stream().anyMatch(v -> v.getVisibility() == View.VISIBLE);
    }

    @Test public void playSwitchAndResult() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.files.put("/a.wav", PreviewTest.wav());
            server.files.put("/b.wav", PreviewTest.wav());
            Page page = new Page();
            List<String> sent = new ArrayList<>();
            String items = items(server, "/a.wav", "/b.wav");
            page.bridge.play("{\"index\":0,\"items\":" + items + "}");
            page.settle(50);
            // play only starts the activity for a result, so the test builds PlayerActivity from
            // that intent and later hands its result back itself.
            ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
            ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, started.intent).setup();
            PlayerActivity pa = c.get();
            assertTrue(run(page, sent, () -> PlayerActivity.getPlayer(pa).getDuration() > 0)); // prepared
            assertEquals("/a.wav", playing(pa));

            // Channel up moves from index 0 to the next item, so playback goes from a.wav to
            // b.wav.
            pa.onKeyDown(KeyEvent.KEYCODE_CHANNEL_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP));
            assertEquals("/b.wav", playing(pa));
            // pipSwitch with index 0 reaches the running PlayerActivity and puts it back on the
            // first item.
            page.bridge.pipSwitch("{\"index\":0,\"items\":" + items + "}");
            page.settle(50);
            assertEquals("/a.wav", playing(pa));
            assertTrue(run(page, sent, () -> PlayerActivity.getPlayer(pa).getDuration() > 0));

            pa.finish();
            // The finished activity's result code and intent are passed to MainActivity by hand,
            // since the two activities were built separately.
            shadowOf(page.activity).receiveResult(started.intent, shadowOf(pa).getResultCode(), shadowOf(pa).getResultIntent());
            c.pause().stop().destroy();
            run(page, sent, () -> has(sent, "__playResult"));
            assertTrue(sent.toString(), has(sent, "window.__playResult(\"ka\","));
            assertTrue(sent.toString(), has(sent, ",1.0)")); // the stream's 1 s duration
        }
    }

    @Test public void streamErrors() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Page page = new Page();
            List<String> sent = new ArrayList<>();
            // Text that isn't JSON is answered with a stream-error script.
            page.bridge.play("not json");
            run(page, sent, () -> has(sent, "__streamError"));
            assertTrue(has(sent, "__streamError"));

            // 404 on the playlist, then on its .ts twin, then on the retry: handlePlayerError shows it.
            page.bridge.play("{\"items\":" + items(server, "/live/missing.m3u8", "/b.wav") + "}");
            page.settle(50);
            Intent intent = shadowOf(page.activity).getNextStartedActivityForResult().intent;
            ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
            PlayerActivity pa = c.get();
            // This error appears as visible text in the player window.
            assertTrue(run(page, sent, () -> shown(pa, "HTTP 404")));
            assertEquals("/live/missing.ts", playing(pa));
            c.pause().stop().destroy();
        }
    }

    /** The page's lang picks the LocalizedStrings column for the player's texts; an unsupported one keeps the Italian. */
    @Test public void playerTextsInPageLanguage() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Page page = new Page();
            // Each row holds a lang, the text expected after the zoom button is tapped, and the
            // text expected after channel up; xx is the unsupported language.
            for (String[] texts : new String[][]{{"fr", "Remplir", "Dernière chaîne"}, {"xx", "Riempi", "Ultimo canale"}}) {
                // Index 1 starts on B, the last item, so channel up stays on b.wav and shows the
                // last-channel text.
                page.bridge.play("{\"index\":1,\"lang\":\"" + texts[0] + "\",\"items\":" + items(server, "/a.wav", "/b.wav") + "}");
                page.settle(50);
                Intent intent = shadowOf(page.activity).getNextStartedActivityForResult().intent;
                ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
                PlayerActivity pa = c.get();
                ArrayList<View> zoom = new ArrayList<>();
                pa.getWindow().getDecorView().findViewsWithText(zoom, "⤢", View.FIND_VIEWS_WITH_TEXT);
                zoom.get(0).performClick();
                assertTrue(texts[1], shown(pa, texts[1]));
                pa.onKeyDown(KeyEvent.KEYCODE_CHANNEL_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP));
                assertTrue(texts[2], shown(pa, texts[2]));
                assertEquals("/b.wav", playing(pa));
                c.pause().stop().destroy();
            }
        }
    }
}
