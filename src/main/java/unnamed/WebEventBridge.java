/*
 * Sends native events and toast messages into the web page by running JavaScript through the
 * activity, quoting each string as a JavaScript literal.
 */
package unnamed;

import com.garlalix.iptvneon.MainActivity;

import org.json.JSONObject;

public final class WebEventBridge {
    public final MainActivity activity;

    public WebEventBridge(MainActivity activity) {
        this.activity = activity;
    }

    public void sendEvent(String eventJson) {
        // The page hook receives the event JSON as a string, and the call is skipped if the hook
        // is undefined.
        String payload = JSONObject.quote(eventJson);
        MainActivity.runJs(activity, "window.__lanReceiveEvent&&window.__lanReceiveEvent(" + payload + ")");
    }

    public void showToast(String message) {
        MainActivity.runJs(activity, "toast(" + JSONObject.quote(message) + ")");
    }
}
