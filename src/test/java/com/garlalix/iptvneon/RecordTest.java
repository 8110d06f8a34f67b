/*
 * Exercises recordings through the bridge, AlarmManager, RecReceiver and RecService, with alarms
 * and started services taken from Robolectric's shadows and run by hand. recCreate stores an
 * entry; for a later start it sets an alarm, and for a start in its window it starts RecService at
 * once. The test builds the service from the captured intent and polls recList until the newest
 * entry leaves scheduled or recording. One test records a TS stream, then stops, plays and deletes
 * it. The other covers HLS, missing space, a cut segment, a failed publish, a 404 and a cancel.
 */
package com.garlalix.iptvneon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsRecorder.class)
public class RecordTest {
    @Test
    public void alarmStartsServiceThatRecordsThenStopPlayDelete() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The recording only gets bytes if the service requests exactly this path, built from
            // the profile's user and pass and the channel id.
            server.files.put("/live/u/p/42.ts", PreviewTest.wav());
            Page page = ready();
            page.bridge.syncRecProfiles(new JSONArray().put(new JSONObject().put("id", "p1").put("type", "xtream")
                    .put("server", server.url("")).put("user", "u").put("pass", "p")).toString());
            // Starting a minute ahead makes recCreate set an alarm, whose trigger time must equal
            // startMs.
            long start = System.currentTimeMillis() + 60_000;
            String id = page.bridge.recCreate(new JSONObject().put("profileId", "p1").put("channelId", "42")
                    .put("channelName", "Rai 1").put("startMs", start).put("durationMin", 1).toString());
            ScheduledAlarm alarm = alarms(page).getNextScheduledAlarm();
            assertEquals(start, alarm.triggerAtTime);
            // The alarm is fired by calling the receiver with its saved intent; the service intent
            // it starts is then built into a controller.
            new RecReceiver().onReceive(page.activity, shadowOf(alarm.operation).getSavedIntent());
            ServiceController<RecService> svc = Robolectric.buildService(RecService.class,
                    shadowOf(page.activity.getApplication()).getNextStartedService()).create().startCommand(0, 1);
            File part = new File(page.activity.getExternalFilesDir("Movies"), "rec-tmp/rec_" + id + ".ts.part");
            // Waits up to 100 settles of about 50 ms each for the .part file in rec-tmp to receive
            // its first bytes.
            for (int i = 0; i < 100 && part.length() == 0; i++) page.settle(50);
            assertTrue(page.bridge.recList().contains("\"status\":\"recording\""));

            page.bridge.recStop(id);
            // recStop sends another start command, which is delivered to the same service with
            // start id 2.
            svc.withIntent(shadowOf(page.activity.getApplication()).getNextStartedService()).startCommand(0, 2);
            JSONObject rec = awaitEnd(page, false);
            assertEquals("done_stopped", rec.getString("status"));
            assertTrue(rec.getLong("sizeBytes") > 0);
            Uri file = Uri.parse(rec.getString("fileUri"));
            assertTrue(page.activity.getContentResolver().openInputStream(file).read() >= 0);

            page.bridge.recPlay(id);
            page.settle(50);
            Intent play = shadowOf(page.activity).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
            assertEquals(file.toString(), play.getStringExtra("url"));
            PlayerActivity pa = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
            assertTrue(PreviewTest.run(page, new java.util.ArrayList<>(), () -> PlayerActivity.getPlayer(pa).getDuration() > 0)); // plays from content:

            page.bridge.recDelete(id);
            assertEquals("[]", page.bridge.recList());
        }
    }

    @Test
    public void hlsEndsDoneWhileNoSpaceAndMissingStreamFailAndCancelDisarms() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.files.put("/hls/index.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:1,\ns0.ts\n"
                    + "#EXTINF:1,\ns1.ts\n#EXT-X-ENDLIST\n").getBytes());
            server.files.put("/hls/s0.ts", new byte[1000]);
            server.files.put("/hls/s1.ts", new byte[500]);
            Page page = new Page();
            page.bridge.setNetPolicy(false);
            // Until ready registers stats for rec-tmp, the volume reports no room, so this
            // recording fails with the insufficient-space error.
            assertTrue(recordNow(page, server.url("/hls/index.m3u8"), false).getString("error").startsWith("Spazio insufficiente"));
            ready(page);
            JSONObject hls = recordNow(page, server.url("/hls/index.m3u8"), false);
            assertEquals("done", hls.getString("status"));
            // The 1000 and 500 byte segments are joined into one 1500-byte file.
            assertEquals(1500, hls.getLong("sizeBytes"));
            server.halfway.put("/hls/s1.ts", () -> true); // the first try of s1 breaks off midway
            JSONObject cut = recordNow(page, server.url("/hls/index.m3u8"), false);
            // LocalServer drops a halfway hook once it is used, so the retry of s1 arrives whole
            // and the size is again 1500.
            assertEquals(1500, cut.getLong("sizeBytes"));
            // Publishing into Movies fails (a full disk): the entry fails and keeps the recording.
            long next = ContentUris.parseId(Uri.parse(cut.getString("fileUri"))) + 1;
            shadowOf(page.activity.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, next), new OutputStream() {
                @Override public void write(int b) throws IOException { throw new IOException("No space left on device"); }
            });
            JSONObject full = recordNow(page, server.url("/hls/index.m3u8"), false);
            assertEquals("failed", full.getString("status"));
            assertEquals(1500, new File(Uri.parse(full.getString("fileUri")).getPath()).length());
            // hurry is set here because the 404 makes the worker wait between retries.
            JSONObject missing = recordNow(page, server.url("/gone.ts"), true);
            assertEquals("failed", missing.getString("status"));
            assertEquals("Il server ha risposto HTTP 404.", missing.getString("error"));

            // An entry an hour ahead is only armed; cancelling it must remove its alarm and mark
            // it cancelled.
            String later = page.bridge.recCreate(new JSONObject().put("streamUrl", server.url("/hls/index.m3u8"))
                    .put("startMs", System.currentTimeMillis() + 3_600_000).toString());
            page.bridge.recCancel(later);
            assertNull(alarms(page).getNextScheduledAlarm());
            assertTrue(page.bridge.recList().contains("\"status\":\"cancelled\""));
        }
    }

    /** The page with Wi-Fi-only off (the host's network is mobile) and room on the volume. */
    private static Page ready() throws Exception {
        Page page = new Page();
        page.bridge.setNetPolicy(false);
        return ready(page);
    }

    private static Page ready(Page page) {
        // Registers 100000 total, free and available blocks for rec-tmp so the space check passes.
        ShadowStatFs.registerStats(new File(page.activity.getExternalFilesDir("Movies"), "rec-tmp"), 100_000, 100_000, 100_000);
        return page;
    }

    private static ShadowAlarmManager alarms(Page page) {
        return shadowOf((AlarmManager) page.activity.getSystemService(Context.ALARM_SERVICE));
    }

    /** A recording in its window starts at once; its service runs until the recording ends. */
    private static JSONObject recordNow(Page page, String url, boolean hurry) throws Exception {
        page.bridge.recCreate(new JSONObject().put("streamUrl", url).put("startMs", System.currentTimeMillis()).toString());
        Robolectric.buildService(RecService.class, shadowOf(page.activity.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        return awaitEnd(page, hurry);
    }

    /** Waits for the last recording to leave "scheduled"/"recording"; hurry cuts the worker's 30 s retry pauses short (it returns early on interrupt). */
    private static JSONObject awaitEnd(Page page, boolean hurry) throws Exception {
        for (int i = 0; i < 200; i++) {
            JSONArray list = new JSONArray(page.bridge.recList());
            // Only the last entry is read, so callers rely on their recording being the newest in
            // the list.
            JSONObject last = list.getJSONObject(list.length() - 1);
            if (!last.getString("status").matches("scheduled|recording")) return last;
            // Interrupts every thread named iptvneon-rec in each round, waking the worker from its
            // retry sleep.
            for (Thread t : Thread.getAllStackTraces().keySet()) if (hurry && t.getName().equals("iptvneon-rec")) t.interrupt();
            page.settle(50);
        }
        // After 200 rounds, about 10 s, the failure message carries the whole list.
        throw new AssertionError(page.bridge.recList());
    }
}
