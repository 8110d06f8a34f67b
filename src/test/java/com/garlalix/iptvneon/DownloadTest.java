/*
 * Tests the download service end to end under Robolectric against a LocalServer that serves byte
 * arrays: a plain file, a missing path and a two-segment HLS playlist that is paused and resumed.
 * Each test queues an item through the page bridge's dlStart, passes the resulting start intent to
 * DlService with startService, then polls dlList through finish until the item leaves its active
 * states. dlStart must come before startService, because startService takes the next
 * started-service intent and fails if there is none or it is not DlService.
 */
package com.garlalix.iptvneon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsRecorder.class)
public class DownloadTest {

    /** Starts the service the way the app asked for it. */
    private static ServiceController<DlService> startService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DlService.class.getName(), started.getComponent().getClassName());
        // The first start uses start id 1; the pause test delivers its second intent to the same
        // controller with id 2.
        return Robolectric.buildService(DlService.class, started).create().startCommand(0, 1);
    }

    /** Waits until the only item is neither queued, running nor waiting. */
    private static JSONObject finish(Page page) throws Exception {
        // Polls every 50 ms through page.settle, which also runs pending main-looper work, for at
        // most 10 s of wall time; only index 0 is read, so each test keeps a single item.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; page.settle(50)) {
            JSONObject item = new JSONArray(page.bridge.dlList()).getJSONObject(0);
            // Any status other than the three active ones ends the wait, so paused, done and
            // failed all return here.
            if (!item.getString("status").matches("queued|downloading|waiting_wifi")) return item;
        }
        throw new AssertionError("download did not finish");
    }

    @Test
    public void downloadWritesFileListsItAndPlays() throws Exception {
        try (LocalServer server = new LocalServer()) {
            byte[] body = new byte[300000];
            // The repeating 0 to 255 pattern lets the byte comparison below catch lost or
            // reordered data, which all-equal bytes would hide.
            for (int i = 0; i < body.length; i++) body[i] = (byte) i;
            server.files.put("/movie.mp4", body);
            Page page = new Page();
            String id = page.bridge.dlStart(new JSONObject().put("title", "Film").put("url", server.url("/movie.mp4")).toString());
            startService();
            // The 500 ms give the service time to reach its network check before the status is
            // read.
            page.settle(500);
            // Robolectric's network is mobile: the Wi-Fi-only default holds the download back until the user allows mobile data.
            assertEquals("waiting_wifi", new JSONArray(page.bridge.dlList()).getJSONObject(0).getString("status"));
            // Lifting the Wi-Fi-only hold lets the waiting item go on without a new dlStart.
            page.bridge.setNetPolicy(false);

            JSONObject item = finish(page);
            assertEquals("done", item.getString("status"));
            assertEquals(body.length, item.getLong("doneBytes"));
            // totalBytes equal to the body length shows the size the server reported was taken as
            // the total.
            assertEquals(body.length, item.getLong("totalBytes"));
            File file = new File(AppUtils.getRecordingsDir(page.activity), item.getString("fileName"));
            assertTrue(java.util.Arrays.equals(body, Files.readAllBytes(file.toPath())));

            page.bridge.dlPlay(id);
            page.settle(100);
            Intent play = shadowOf(page.activity).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
            // The player is told which item to play through the key extra, built as dl: followed
            // by the item id.
            assertEquals("dl:" + id, play.getStringExtra("key"));
        }
    }

    @Test
    public void missingFileLeavesItemFailedWithMessage() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Page page = new Page();
            // The policy is set before dlStart, so this item never passes through waiting_wifi.
            page.bridge.setNetPolicy(false);
            page.bridge.dlStart(new JSONObject().put("title", "Nulla").put("url", server.url("/missing.mp4")).toString());

            startService();
            JSONObject item = finish(page);
            assertEquals("failed", item.getString("status"));
            // The error text names the HTTP status the server sent, here 404.
            assertEquals("Il server ha risposto HTTP 404.", item.getString("error"));
        }
    }

    @Test
    public void hlsDownloadPausedMidSegmentResumesAndJoinsSegments() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The playlist lists a.ts then b.ts and ends with ENDLIST; the saved file must be
            // their bodies joined in that order.
            server.files.put("/vod/index.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4,\na.ts\n#EXTINF:4,\nb.ts\n#EXT-X-ENDLIST\n".getBytes());
            server.files.put("/vod/a.ts", "first-".getBytes());
            server.files.put("/vod/b.ts", "second".getBytes());
            CountDownLatch paused = new CountDownLatch(1);
            // The server holds b.ts part-way through its body until the latch is released.
            server.halfway.put("/vod/b.ts", () -> { paused.await(); return false; });
            Page page = new Page();
            page.bridge.setNetPolicy(false);
            String json = new JSONObject().put("title", "Serie").put("url", server.url("/vod/index.m3u8")).toString();
            String id = page.bridge.dlStart(json);
            ServiceController<DlService> service = startService();
            // Bytes in progress go to the item's fileName with .part appended.
            File part = new File(AppUtils.getRecordingsDir(page.activity), new JSONArray(page.bridge.dlList()).getJSONObject(0).getString("fileName") + ".part");
            // a.ts is 6 bytes, so a length above 6 means part of b.ts has been written; waits at
            // most 200 × 20 ms = 4 s.
            for (int i = 0; i < 200 && part.length() <= 6; i++) page.settle(20); // "first-" and half of b.ts are written
            page.bridge.dlPause(id);
            // dlPause starts the service again; that intent goes to the running controller, as the
            // system would deliver it.
            service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
            // The server is released only after the pause has been handled, so the segment is cut
            // off rather than completed.
            paused.countDown();
            assertEquals("paused", finish(page).getString("status"));

            // Passing the existing id resumes that item instead of queuing a new one.
            page.bridge.dlStart(new JSONObject(json).put("id", id).toString());
            startService();
            JSONObject item = finish(page);
            assertEquals("done", item.getString("status"));
            assertEquals(2, item.getInt("segmentsDone"));
            File file = new File(AppUtils.getRecordingsDir(page.activity), item.getString("fileName"));
            // Each segment appears exactly once, so the half-written part of b.ts was not left in
            // the joined file.
            assertEquals("first-second", new String(Files.readAllBytes(file.toPath())));
        }
    }
}
