/*
 * Checks event reminders as they pass from the bridge through AlarmManager and ReminderReceiver to
 * a notification, and back to the page. Two reminders are created, and the earlier alarm is fired
 * by hand. The notification's content intent then starts a fresh MainActivity, whose page must be
 * told to open the reminder's channel. Cancelling one reminder removes its entry and alarm, and a
 * late alarm for it posts nothing.
 */
package com.garlalix.iptvneon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsRecorder.class)
public class ReminderTest {
    @Test
    public void twoRemindersListFireOpenTheChannelAndCancelOne() throws Exception {
        Page page = new Page();
        // With start an hour ahead and leadMin 10, the first alarm must fire 600000 ms before
        // start. The second reminder gives no leadMin and starts 10 minutes later.
        long start = System.currentTimeMillis() + 3_600_000;
        String news = page.bridge.reminderCreate(new JSONObject().put("id", "e1").put("profileId", "p1")
                .put("channelId", "c1").put("channelName", "Rai 1").put("title", "Tg1")
                .put("startMs", start).put("leadMin", 10).toString());
        page.bridge.reminderCreate(new JSONObject().put("id", "e2").put("channelName", "Rai 2")
                .put("title", "Film").put("startMs", start + 600_000).toString());
        assertEquals(2, new JSONArray(page.bridge.reminderList()).length());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) page.activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        ScheduledAlarm first = alarms.getNextScheduledAlarm();
        assertEquals(start - 600_000, first.triggerAtTime);

        new ReminderReceiver().onReceive(page.activity, shadowOf(first.operation).getSavedIntent());
        NotificationManager nm = (NotificationManager) page.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Tg1", shadowOf(n).getContentTitle().toString());
        // The text begins with a count of minutes, so only its fixed ending is compared.
        assertTrue(shadowOf(n).getContentText().toString().endsWith(" min su Rai 1"));
        // Clearing first means the open-channel script can only come from the activity the
        // notification starts.
        JsRecorder.scripts.clear();
        Robolectric.buildActivity(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        // One second of looper time lets the new activity's page send its scripts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(JsRecorder.scripts.stream().filter(s -> s.contains("__openReminderChannel(\"p1\",\"c1\",\"Rai 1\")"))
                .findFirst().orElse(null));

        page.bridge.reminderCancel(news);
        JSONArray left = new JSONArray(page.bridge.reminderList());
        assertEquals(1, left.length());
        assertEquals("e2", left.getJSONObject(0).getString("id"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // A cancelled reminder whose alarm still comes posts nothing.
        nm.cancelAll();
        new ReminderReceiver().onReceive(page.activity, shadowOf(first.operation).getSavedIntent());
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
