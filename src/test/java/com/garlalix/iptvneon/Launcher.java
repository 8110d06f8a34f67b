package com.garlalix.iptvneon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

/**
 * Starts MainActivity with Robolectric as its host, then reads one bridge call per line from
 * stdin as a JSON array, name first: ["recList"] or ["copyText","ciao"]. Each call's result and
 * every script native code sends to the page are printed. Meanwhile it plays the system's part:
 * started services and activities, document pickers, alarms, notifications, sound samples, keys
 * and taps (see README). The stand-ins of stubs/ serve the licence and update hosts.
 */
public final class Launcher {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The licence and update stand-ins; with arguments "versionCode versionName file.apk" the
        // update server offers that file.
        File served = stubs.ServerStubs.startOnce();
        if (args.length == 3) {
            File apk = new File(served, new File(args[2]).getName());
            java.nio.file.Files.copy(new File(args[2]).toPath(), apk.toPath());
            stubs.ServerStubs.publish(served, Integer.parseInt(args[0]), args[1], apk);
        }
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The system loads each sample and reports it loaded; each sample played is printed by its resource name. */
    @Implements(SoundPool.class)
    public static class LoadingSoundPool extends ShadowSoundPool {
        private final Map<Integer, Integer> resources = new HashMap<>();

        @Implementation
        @Override
        protected int load(Context context, int resId, int priority) {
            int id = super.load(context, resId, priority);
            resources.put(id, resId);
            new Handler(Looper.getMainLooper()).post(() -> notifyResourceLoaded(resId, true));
            return id;
        }

        @Implementation
        @Override
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerId) {
            Integer res = resources.get(soundId);
            System.out.println("sound: " + (res == null ? soundId : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res)));
            return super._play(soundId, left, right, priority, loop, rate, playerId);
        }
    }

    /** Free space is that of the real disk holding the path (its nearest existing folder). */
    @Implements(StatFs.class)
    public static class DiskStatFs extends ShadowStatFs {
        private File disk;

        @Implementation
        @Override
        protected void __constructor__(String path) {
            disk = new File(path).getAbsoluteFile();
            while (!disk.exists() && disk.getParentFile() != null) disk = disk.getParentFile();
        }

        @Implementation
        @Override
        protected long getAvailableBytes() {
            return disk.getUsableSpace();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = {JsRecorder.class, LoadingSoundPool.class, DiskStatFs.class})
    public static class Session {
        private Page page;

        @Test
        public void run() throws Exception {
            // A device has an Android ID, which the licence request names; Robolectric's has none.
            android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID, "launcher0000001");
            page = new Page();
            Object bridge = page.bridge;
            // Standard input is read on its own thread, so that time (alarms, playback) goes on between lines.
            LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) lines.add(line);
                } catch (Exception ignored) {}
            });
            reader.setDaemon(true);
            reader.start();
            if (!step(1000)) return;
            while (true) {
                String line = lines.poll();
                if (line == null && !reader.isAlive() && lines.isEmpty()) return;
                if (line == null) { if (!step(200)) return; continue; }
                if (line.trim().isEmpty()) continue;
                JSONArray call = new JSONArray(line);
                Object out = null;
                if (call.getString(0).equals("click")) out = click(call.getString(1));
                if (call.getString(0).equals("back")) out = back();
                if (call.getString(0).equals("pick")) out = pick(call.getString(1));
                if (call.getString(0).equals("tap")) out = tap(call.getString(1));
                if (call.getString(0).equals("key")) out = key(KeyEvent.class.getField(call.getString(1)).getInt(null));
                if (call.getString(0).equals("screen")) out = screen();
                for (Method m : bridge.getClass().getMethods()) {
                    if (!m.getName().equals(call.getString(0)) || m.getParameterCount() != call.length() - 1) continue;
                    Object[] values = new Object[call.length() - 1];
                    for (int i = 0; i < values.length; i++) {
                        Class<?> t = m.getParameterTypes()[i];
                        values[i] = t == boolean.class ? call.getBoolean(i + 1)
                                : t == int.class ? call.getInt(i + 1) : call.getString(i + 1);
                    }
                    out = m.invoke(bridge, values);
                }
                System.out.println(call.getString(0) + " -> " + out);
                if (!step(1000)) return;
            }
        }

        /** Lets about ms of time pass while playing the system's part; false once MainActivity has finished. */
        private boolean step(long ms) throws Exception {
            for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
                deliverAlarms();
                runStartedServices();
                runStartedActivities();
                printPage();
                print(page.settle(100));
                printNotifications();
                printDialog();
                if (page.activity.isFinishing()) {
                    System.out.println("finished");
                    return false;
                }
            }
            return true;
        }

        /**
         * Alarms are delivered when their time comes (wall-clock time for RTC alarms, the looper's clock for elapsed
         * ones) to the manifest receiver they name, which Robolectric's broadcasts don't reach.
         */
        private void deliverAlarms() throws Exception {
            AlarmManager am = (AlarmManager) page.activity.getSystemService(Context.ALARM_SERVICE);
            for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
                boolean wall = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
                if (a.triggerAtTime > (wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) continue;
                am.cancel(a.operation);
                Intent i = shadowOf(a.operation).getSavedIntent();
                ((BroadcastReceiver) Class.forName(i.getComponent().getClassName()).getDeclaredConstructor().newInstance())
                        .onReceive(RuntimeEnvironment.getApplication(), i);
            }
        }

        private final Map<String, org.robolectric.android.controller.ServiceController<?>> services = new HashMap<>();

        /** Plays the system's part for services the app started: each intent reaches its (one) running service. */
        @SuppressWarnings("unchecked")
        private void runStartedServices() throws Exception {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                String name = i.getComponent().getClassName();
                org.robolectric.android.controller.ServiceController<?> c = services.get(name);
                if (c == null) {
                    c = org.robolectric.Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), i).create();
                    services.put(name, c);
                }
                c.withIntent(i).startCommand(0, services.size());
            }
        }

        private IntentForResult started;
        private org.robolectric.android.controller.ActivityController<?> player;
        private IntentForResult picker;

        /**
         * Every activity the app starts is printed. The app's own are opened as the system would (MainActivity,
         * single-top, gets the intent; the player opens in front); a document picker waits for ["pick"] or ["back"].
         */
        @SuppressWarnings("unchecked")
        private void runStartedActivities() throws Exception {
            for (IntentForResult next; (next = shadowOf(page.activity).getNextStartedActivityForResult()) != null; ) {
                Intent i = next.intent;
                String action = String.valueOf(i.getAction());
                if (action.equals(Intent.ACTION_CREATE_DOCUMENT) || action.equals(Intent.ACTION_OPEN_DOCUMENT)) {
                    picker = next;
                    System.out.println("picker: " + describe(i));
                } else if (action.equals(Intent.ACTION_CHOOSER)) {
                    System.out.println("activity: chooser of " + describe(i.getParcelableExtra(Intent.EXTRA_INTENT)));
                } else {
                    System.out.println("activity: " + describe(i));
                }
                if (i.getComponent() == null) continue;
                if (i.getComponent().getClassName().equals(MainActivity.class.getName())) {
                    page.activity.onNewIntent(i);
                } else {
                    if (player != null) player.pause().stop().destroy();
                    started = next;
                    player = org.robolectric.Robolectric.buildActivity(
                            (Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup();
                }
            }
            if (player != null && player.get().isFinishing()) {
                // A finished activity started for a result hands it to MainActivity.
                Activity a = player.get();
                if (started.requestCode >= 0) shadowOf(page.activity).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                player.pause().stop().destroy();
                player = null;
                System.out.println("closed: " + a.getComponentName().getShortClassName());
            }
        }

        private static String describe(Intent i) {
            StringBuilder sb = new StringBuilder();
            if (i.getComponent() != null) sb.append(i.getComponent().getShortClassName()).append(' ');
            if (i.getAction() != null) sb.append(i.getAction()).append(' ');
            if (i.getData() != null) sb.append(i.getData()).append(' ');
            if (i.getType() != null) sb.append("type=").append(i.getType()).append(' ');
            return sb.append(i.getExtras()).toString();
        }

        /** ["pick","file"] answers the open document picker with that file, which an export creates. */
        private boolean pick(String path) throws Exception {
            if (picker == null) return false;
            File file = new File(path).getAbsoluteFile();
            if (Intent.ACTION_CREATE_DOCUMENT.equals(picker.intent.getAction())) file.createNewFile();
            shadowOf(page.activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            picker = null;
            return true;
        }

        /** ["back"] cancels an open picker, else presses Back in the front activity. */
        private boolean back() {
            if (picker == null) return key(KeyEvent.KEYCODE_BACK);
            shadowOf(page.activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
            picker = null;
            return true;
        }

        private Activity front() {
            return player != null ? (Activity) player.get() : page.activity;
        }

        /** A key press (down, then up) to the front activity. */
        private boolean key(int code) {
            boolean down = front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            return front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code)) || down;
        }

        private LoadDataWithBaseURL loaded;

        /** The page, at start and whenever it is loaded again. */
        private void printPage() {
            LoadDataWithBaseURL now = shadowOf(page.web).getLastLoadDataWithBaseURL();
            if (now == loaded) return;
            loaded = now;
            System.out.println("page: " + now.baseUrl + ", " + now.data.length() + " chars");
        }

        private final Map<String, String> notified = new HashMap<>();

        /** Each notification posted (or changed) is printed: channel, title, text. */
        private void printNotifications() {
            NotificationManager nm = (NotificationManager) page.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            for (StatusBarNotification s : nm.getActiveNotifications()) {
                Notification n = s.getNotification();
                String shown = n.getChannelId() + " [" + shadowOf(n).getContentTitle() + "] [" + shadowOf(n).getContentText() + "]";
                if (shown.equals(notified.put(s.getTag() + "#" + s.getId(), shown))) continue;
                System.out.println("notification: " + shown);
            }
        }

        /** ["tap","title"] sends the content intent of the notification with that title. */
        private boolean tap(String title) throws Exception {
            NotificationManager nm = (NotificationManager) page.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            for (StatusBarNotification s : nm.getActiveNotifications()) {
                Notification n = s.getNotification();
                if (!title.contentEquals(String.valueOf(shadowOf(n).getContentTitle())) || n.contentIntent == null) continue;
                n.contentIntent.send();
                if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(s.getTag(), s.getId());
                return true;
            }
            return false;
        }

        private android.app.AlertDialog shown;

        /** Dialogs the app opens are printed (their texts); ["click","Aggiorna"] presses that button of the newest one. */
        private void printDialog() {
            android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            if (d == null || d == shown) return;
            shown = d;
            System.out.println("dialog:" + texts(d.getWindow().getDecorView()));
        }

        /** ["screen"]: the texts of the front activity's visible views. */
        private String screen() {
            return texts(front().getWindow().getDecorView());
        }

        private static String texts(View root) {
            StringBuilder sb = new StringBuilder();
            for (TextView t : Page.find(root, TextView.class)) if (t.isShown() && t.getText().length() > 0) sb.append(" [").append(t.getText()).append(']');
            return sb.toString();
        }

        /** Presses the visible view with that text (or description): in the open dialog, else in the front activity. */
        private boolean click(String text) {
            View root = shown != null && shown.isShowing() ? shown.getWindow().getDecorView() : front().getWindow().getDecorView();
            for (View v : Page.find(root, View.class)) {
                boolean named = v instanceof TextView && text.contentEquals(((TextView) v).getText());
                if (!v.isShown() || !(named || text.contentEquals(String.valueOf(v.getContentDescription())))) continue;
                // As a finger would: the row of a list, or the nearest view that takes clicks.
                for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
                    if (x.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) x.getParent();
                        int position = list.getPositionForView(x);
                        return list.performItemClick(x, position, list.getItemIdAtPosition(position));
                    }
                    if (x.isClickable()) return x.performClick();
                }
            }
            return false;
        }

        private static void print(java.util.List<String> scripts) {
            for (String js : scripts) System.out.println("js: " + js);
        }
    }
}
