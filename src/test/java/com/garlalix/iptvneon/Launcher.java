package com.garlalix.iptvneon;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts MainActivity with Robolectric as its host, then reads one bridge call per line from
 * stdin as a JSON array, name first: ["recList"] or ["copyText","ciao"]. Each call's result and
 * every script native code sends to the page are printed. The stand-ins of stubs/ serve the
 * licence and update hosts.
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

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = JsRecorder.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            // A device has an Android ID, which the licence request names; Robolectric's has none.
            android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID, "launcher0000001");
            Page page = new Page();
            System.out.println("page: " + shadowOf(page.web).getLastLoadDataWithBaseURL().baseUrl + ", "
                    + shadowOf(page.web).getLastLoadDataWithBaseURL().data.length() + " chars");
            Object bridge = page.bridge;
            print(page.settle(1000));
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty()) continue;
                JSONArray call = new JSONArray(line);
                Object out = null;
                if (call.getString(0).equals("click")) out = click(call.getString(1));
                if (call.getString(0).equals("back")) out = back(page);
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
                runStartedServices();
                runStartedActivity(page);
                print(page.settle(1000));
                printDialog();
            }
        }

        private final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> services = new java.util.HashMap<>();

        /** Plays the system's part for services the app started: each intent reaches its (one) running service. */
        @SuppressWarnings("unchecked")
        private void runStartedServices() throws Exception {
            for (android.content.Intent i; (i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                String name = i.getComponent().getClassName();
                org.robolectric.android.controller.ServiceController<?> c = services.get(name);
                if (c == null) {
                    c = org.robolectric.Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), i).create();
                    services.put(name, c);
                }
                c.withIntent(i).startCommand(0, services.size());
            }
        }

        private org.robolectric.shadows.ShadowActivity.IntentForResult started;
        private org.robolectric.android.controller.ActivityController<?> player;

        /** An activity the page's call started for a result (the player) is opened as the system would. */
        @SuppressWarnings("unchecked")
        private void runStartedActivity(Page page) throws Exception {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(page.activity).getNextStartedActivityForResult();
            if (next == null || next.intent.getComponent() == null) return;
            started = next;
            player = org.robolectric.Robolectric.buildActivity(
                    (Class<? extends android.app.Activity>) Class.forName(next.intent.getComponent().getClassName()), next.intent).setup();
            System.out.println("activity: " + next.intent.getComponent().getShortClassName() + " " + next.intent.getExtras());
        }

        /** ["back"] presses Back in that activity (it closes) and hands its result to MainActivity. */
        private boolean back(Page page) {
            if (player == null) return false;
            android.app.Activity a = (android.app.Activity) player.get();
            a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            if (!a.isFinishing()) a.finish();
            shadowOf(page.activity).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            player.pause().stop().destroy();
            player = null;
            return true;
        }

        private android.app.AlertDialog shown;

        /** Dialogs the app opens are printed (their texts); ["click","Aggiorna"] presses that button of the newest one. */
        private void printDialog() {
            android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            if (d == null || d == shown) return;
            shown = d;
            java.util.List<android.widget.TextView> texts = Page.find(d.getWindow().getDecorView(), android.widget.TextView.class);
            StringBuilder sb = new StringBuilder("dialog:");
            for (android.widget.TextView t : texts) if (t.getText().length() > 0) sb.append(" [").append(t.getText()).append(']');
            System.out.println(sb);
        }

        private boolean click(String text) {
            if (shown == null) return false;
            for (android.widget.Button b : Page.find(shown.getWindow().getDecorView(), android.widget.Button.class)) {
                if (text.contentEquals(b.getText())) return b.performClick();
            }
            return false;
        }

        private static void print(java.util.List<String> scripts) {
            for (String js : scripts) System.out.println("js: " + js);
        }
    }
}
