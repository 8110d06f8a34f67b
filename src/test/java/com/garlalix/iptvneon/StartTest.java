/*
 * Covers MainActivity's start and a set of bridge calls used by the page. The page is loaded as
 * data under a fixed base URL, with HTML that mentions window.Android. The WebViewClient keeps
 * some URLs inside the WebView and opens others through an activity. Other tests fetch text whose
 * body is then read in chunks by key, and move backups through the document pickers with the
 * results fed back by hand. Further tests play splash sounds once the pool reports a load, and
 * check device, clipboard, sharing, restart and exit calls.
 */
package com.garlalix.iptvneon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsRecorder.class)
public class StartTest {

    @Test
    public void startLoadsThePageWithTheBridge() throws Exception {
        Page page = new Page();
        assertEquals("https://iptvneon.local/", shadowOf(page.web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(page.web).getLastLoadDataWithBaseURL().data.contains("window.Android"));
        assertNotNull(page.bridge);
        // The page is told the app resumed once the activity has finished setting up.
        assertNotNull(page.await("__appResumed", 2000));

        WebViewClient client = shadowOf(page.web).getWebViewClient();
        // The first URL is left to the WebView (false); the second is taken over (true) and opened
        // by starting an activity with it as data.
        assertFalse(client.shouldOverrideUrlLoading(page.web, request("https://webui.example/epg")));
        assertTrue(client.shouldOverrideUrlLoading(page.web, request("https://webui.example.org/")));
        assertEquals("https://webui.example.org/", shadowOf(page.activity).getNextStartedActivity().getDataString());
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
        };
    }

    @Test
    public void fetchReadsTheBodyInChunksAndReportsAnUnreachableServer() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.files.put("/list.m3u", "#EXTM3U\n#EXTINF:-1,Uno\nhttp://x/1\n".getBytes(StandardCharsets.UTF_8));
            Page page = new Page();
            page.bridge.fetchTextEx("a", server.url("/list.m3u"), "{\"Referer\":\"http://x/\"}");
            // The meta script reports ok, status 200 and a length of 34: the first line is 8
            // characters, the second 15 and the third 11.
            assertEquals("window.__fetchMeta(\"a\",true,200,34)", page.await("__fetchMeta", 5000));
            assertEquals("#EXTM3U", page.bridge.fetchChunk("a", 0, 7));
            // fetchChunk takes a key, a start and a length. From offset 32 only 2 of the 34
            // characters remain, so asking for 10 returns 2.
            assertEquals("1\n", page.bridge.fetchChunk("a", 32, 10));
            page.bridge.fetchRelease("a");
            // After fetchRelease the key holds no body, and any read returns the empty string.
            assertEquals("", page.bridge.fetchChunk("a", 0, 7));

            page.bridge.fetchText("b", server.url("/missing"), null);
            // A 404 still reports true with an empty body. fetchText accepts null headers here and
            // an empty string below.
            assertEquals("window.__fetchMeta(\"b\",true,404,0)", page.await("__fetchMeta", 5000));
            // Loopback port 1 refuses the connection, so the meta reports false with status 0 and
            // the error text becomes the body read by chunk.
            page.bridge.fetchText("c", "http://127.0.0.1:1/", "");
            assertTrue(page.await("__fetchMeta", 5000).startsWith("window.__fetchMeta(\"c\",false,0,"));
            assertTrue(page.bridge.fetchChunk("c", 0, 100).startsWith("Server irraggiungibile"));
        }
    }

    @Test
    public void backupIsExportedAndImportedThroughThePickers() throws Exception {
        Page page = new Page();
        ShadowActivity shadow = shadowOf(page.activity);
        File file = File.createTempFile("backup", ".json");
        // exportBackup only opens the create-document picker; the text is written after the chosen
        // URI comes back through receiveResult.
        page.bridge.exportBackup("{\"v\":1}", "b.json");
        page.settle(50);
        Intent create = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        shadow.receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertNotNull(page.await("Backup esportato", 5000));
        assertEquals("{\"v\":1}", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        page.bridge.importBackup();
        page.settle(50);
        Intent open = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The file's text comes back as a JSON-escaped string argument, so its quotes arrive with
        // backslashes.
        assertEquals("window.__importBackup(\"{\\\"v\\\":1}\")", page.await("__importBackup", 5000));

        Files.write(file.toPath(), "<tv></tv>".getBytes(StandardCharsets.UTF_8));
        page.bridge.importXml();
        page.settle(50);
        open = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("window.__importExtremeXml(\"<tv><\\/tv>\")", page.await("__importExtremeXml", 5000));

        page.bridge.importBackup();
        page.settle(50);
        open = shadow.getNextStartedActivityForResult().intent;
        // A URI to a file that doesn't exist makes the import report that the backup can't be
        // read.
        shadow.receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file + ".gone"))));
        assertNotNull(page.await("Impossibile leggere il file di backup", 5000));
    }

    @Test
    public void splashSoundsPlayTheThemeSampleOnceLoaded() throws Exception {
        Page page = new Page();
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("splashPool");
        f.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) f.get(page.activity));
        page.bridge.splashSoundStartMode("neon");
        page.settle(50);
        // Until the pool reports a load, starting a mode plays nothing.
        assertFalse(pool.wasResourcePlayed(R.raw.splash_neon_intro));
        // With splash_intro marked loaded, the later calls play: neon gives the neon intro, and
        // the exit calls with an unknown mode and off give the soft exit but never the neon exit.
        pool.notifyResourceLoaded(R.raw.splash_intro, true);
        page.bridge.splashSoundStartMode("neon");
        page.bridge.splashSoundExitMode("unknown");
        page.bridge.splashSoundExitMode("off");
        page.settle(50);
        assertTrue(pool.wasResourcePlayed(R.raw.splash_neon_intro));
        assertTrue(pool.wasResourcePlayed(R.raw.splash_soft_exit));
        assertFalse(pool.wasResourcePlayed(R.raw.splash_neon_exit));
        page.bridge.splashSoundPreview("cinema");
        page.bridge.splashSoundStop();
        page.settle(300);
        // The cinema intro counts as played even though splashSoundStop was called right after the
        // preview.
        assertTrue(pool.wasResourcePlayed(R.raw.splash_cinema_intro));
    }

    @Test
    public void deviceAndSharingCalls() throws Exception {
        Page page = new Page();
        // Under Robolectric the device isn't a TV and is on a mobile network, which is why the
        // other tests turn off Wi-Fi-only with setNetPolicy(false).
        assertEquals("1.0", page.bridge.appVersion());
        assertFalse(page.bridge.isTvDevice());
        assertEquals("mobile", page.bridge.networkType());
        assertFalse(page.bridge.isWifi());
        page.bridge.setNetPolicy(false);
        // The preference is read with true as its fallback, so the check passes only if false was
        // actually written.
        assertFalse(page.activity.getSharedPreferences("iptvneon_wow", 0).getBoolean("netDownloadsWifiOnly", true));
        page.bridge.copyText("ciao");
        page.settle(50);
        assertEquals("ciao", page.bridge.getClipboard());
        assertEquals("ciao", ((ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        page.bridge.shareText("Oggetto", "Testo");
        page.settle(50);
        Intent chooser = shadowOf(page.activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the first five characters are compared, so the shared text may carry more after the
        // given body.
        assertEquals("Testo", send.getStringExtra(Intent.EXTRA_TEXT).substring(0, 5));
        page.bridge.sendEmail("a@b.example", "Ogg", "Corpo");
        page.settle(50);
        assertEquals("mailto:a@b.example", shadowOf(page.activity).getNextStartedActivity().getDataString());
        assertEquals("", page.bridge.contactEmail());
        page.bridge.sectionChanged("home");
        // The WebView is blanked first, so the base URL checked after restartApp can only come
        // from the reload.
        page.web.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
        page.bridge.restartApp();
        page.settle(50);
        assertEquals("https://iptvneon.local/", shadowOf(page.web).getLastLoadDataWithBaseURL().baseUrl);
        page.bridge.exitApp();
        page.settle(50);
        assertTrue(page.activity.isFinishing());
    }
}
