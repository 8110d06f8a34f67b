/*
 * Handles the string result of a WebView JavaScript evaluation: unless the result is exactly
 * "true", it calls MainActivity.access$001 on the stored activity.
 */
package unnamed;

import android.webkit.ValueCallback;

import com.garlalix.iptvneon.MainActivity;

public final class ScriptResultCallback implements ValueCallback {
    public final MainActivity activity;

    public ScriptResultCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        MainActivity mainActivity = this.activity;
        // Comparing with "true".equals means that a null result, or any other text, leads to the
        // call below.
        if ("true".equals((String) obj)) {
            return;
        }
        MainActivity.access$001(mainActivity);
    }
}
