package com.garlalix.iptvneon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Plays the page's part: MainActivity started as the launcher starts it, its bridge, and the scripts it sends. */
public final class Page {
    public final MainActivity activity;
    public final WebView web;
    public final MainActivity.Bridge bridge;

    public Page() {
        JsRecorder.scripts.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = find(activity.getWindow().getDecorView(), WebView.class).get(0);
        bridge = (MainActivity.Bridge) shadowOf(web).getJavascriptInterface("Android");
    }

    /** Runs the main looper, its clock moving with real time, while background work finishes (about ms milliseconds); returns the scripts sent meanwhile. */
    public List<String> settle(long ms) throws InterruptedException {
        List<String> sent = new ArrayList<>();
        for (long end = System.currentTimeMillis() + ms; ; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            while (!JsRecorder.scripts.isEmpty()) sent.add(JsRecorder.scripts.remove(0));
            if (System.currentTimeMillis() > end) return sent;
            Thread.sleep(20);
        }
    }

    /** Waits up to ms for a script that contains text, and returns it (null if none came). */
    public String await(String text, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            for (String s : settle(50)) if (s.contains(text)) return s;
        }
        return null;
    }

    /** Every view of that type under root, root included, in tree order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
