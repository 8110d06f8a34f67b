/*
 * Manages this device's license. It derives a per-device key from the Android ID and package name,
 * keeps a token and plan details in the private licenza preferences, and verifies the token
 * against that key. It also keeps a shared LicenseState in step with the result. The constructor
 * calls refreshLicense at once, so the store is updated as soon as an instance exists. Results
 * reach the web page through MainActivity helpers on the host bridge's activity, and
 * postLicenseRequest separately POSTs a JSON payload to the license server.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlalix.iptvneon.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/** Licenza e piano PRO. */
public final class LicenseManager {
    public final Context context;
    public final WebEventBridge host;
    public final LicenseState store;
    public final SharedPreferences prefs;
    /**
     * A single worker thread, so any tasks given to it run one after another.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public LicenseManager(MainActivity ui, LicenseState store, WebEventBridge host) {
        this.context = ui.getApplicationContext();
        this.store = store;
        this.host = host;
        this.prefs = context.getSharedPreferences("licenza", Context.MODE_PRIVATE);
        refreshLicense();
    }

    // --- Chiave licenza: 16 cifre esadecimali in gruppi da 4 ---
    public final String formatLicenseKey() {
        // Formats the first 16 characters of the device key as four dash-separated groups of
        // uppercase hex. For example, 0a1b2c3d4e5f6789 becomes 0A1B-2C3D-4E5F-6789. A shorter key,
        // or any non-hex character among those 16, yields an empty string.
        String k = deviceKey();
        if (k.length() < 16) return "";
        String hex = k.substring(0, 16).toUpperCase(Locale.ROOT);
        if (!hex.matches("[0-9A-F]{16}")) return "";
        return hex.substring(0, 4) + "-" + hex.substring(4, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16);
    }

    public final String deviceKey() {
        // The key depends on both the Android ID and the package name, so a change to either gives
        // a different key.
        String id = AppUtils.getAndroidId(context);
        return IptvUtils.hashKey(id, context.getPackageName());
    }

    // --- Verifica del token salvato, legato alla chiave del dispositivo ---
    public final LicenseInfo loadLicense(boolean allowStale) {
        String token = prefs.getString("token", "");
        if (token == null) token = "";
        if (token.isEmpty()) return null;
        // Verification is given the current time in whole seconds.
        long now = System.currentTimeMillis() / 1000L;
        TaggedValue res = IptvUtils.verifyLicense(token, deviceKey(), now, allowStale);
        // Returns null when the token is absent or fails verification; allowStale is passed
        // through unchanged.
        return res.enabled ? (LicenseInfo) res.value : null;
    }

    /**
     * Synchronized so two callers cannot interleave reading the old mode and updating the store.
     */
    public final synchronized void refreshLicense() {
        // Does nothing when there is no store or the store is already marked checked.
        if (store == null || store.checked) return;
        String oldPlan = store.mode();
        boolean changed = loadLicense(true) != null;
        if (changed) {
            // A valid token sets the licenza mode unless the mode is already licenza, play or dev,
            // so those modes are never overwritten.
            if (!("licenza".equals(oldPlan) || "play".equals(oldPlan) || "dev".equals(oldPlan))) store.update(true, "licenza");
        } else if ("licenza".equals(oldPlan)) {
            // Without a valid token only a licenza mode is cleared; any other mode is kept.
            store.update(false, "");
        }
    }

    // The names MainActivity uses for the calls above: an empty deviceId means no Android ID.
    public final String deviceId() { return deviceKey(); }
    public final void resetLicense() { clearLicense(); }
    public final void saveState() { refreshLicense(); }
    public final void publishState() { reloadUi(); }
    public final void reportResult(boolean ok, String message) { sendLicenseResult(ok, message); }

    public final void reloadUi() {
        if (host != null) MainActivity.pushProStateNow(host.activity);
    }

    public final void sendLicenseResult(boolean ok, String message) {
        if (host == null) return;
        MainActivity.pushProStateNow(host.activity);
        // JSONObject.quote makes the message a valid JS string literal, and the && guard makes the
        // call do nothing when the page defines no __licenseResult.
        MainActivity.runJs(host.activity, "window.__licenseResult&&window.__licenseResult(" + ok + "," + JSONObject.quote(message) + ")");
    }

    public final void saveLicense(String token, String piano) {
        SharedPreferences.Editor e = prefs.edit();
        e.putString("token", token);
        // The token is verified with stale tokens allowed. If it passes, its own plan and device
        // limit are stored, and values from the piano JSON below may then overwrite them.
        TaggedValue res = IptvUtils.verifyLicense(token, deviceKey(), System.currentTimeMillis() / 1000L, true);
        LicenseInfo info = (LicenseInfo) res.value;
        if (res.enabled) {
            e.putString("piano", info.plan);
            e.putInt("maxDispositivi", info.maxDevices);
        }
        String plan = IptvUtils.extractJsonString(piano, "piano");
        // Only pro1, pro3 or pro5 are accepted as a plan. A device limit must be 1 to 5 and a used
        // count must be 0 or more; -1 marks a missing number.
        if ("pro1".equals(plan) || "pro3".equals(plan) || "pro5".equals(plan)) e.putString("piano", plan);
        long max = IptvUtils.extractJsonLong(-1, piano, "maxDispositivi");
        if (max >= 1 && max <= 5) e.putInt("maxDispositivi", (int) max);
        long used = IptvUtils.extractJsonLong(-1, piano, "dispositiviUsati");
        if (used >= 0) e.putInt("dispositiviUsati", (int) used);
        // apply commits every edit, the token included, together in the background.
        e.apply();
    }

    public final void clearLicense() {
        // Removes the token and all plan keys in one edit.
        prefs.edit().remove("token").remove("piano").remove("maxDispositivi").remove("dispositiviUsati").apply();
    }

    // --- Richiesta POST JSON al server licenze; risposta limitata a 64 KiB ---
    public static TypedHolder postLicenseRequest(String serverId, JSONObject payload) throws IOException {
        URL url = new URL("https://license-server.example/api/licenze/".concat(serverId));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod("POST");
            // Connecting is limited to 10 s and reading to 15 s.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Accept", "application/json");
            byte[] body = payload.toString().getBytes(StandardCharsets.UTF_8);
            // Fixed-length streaming sends the known body length instead of buffering the whole
            // request.
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body);
            }
            int code = conn.getResponseCode();
            // Status 400 and above reads the error stream, which may be null; in that case the
            // response text stays empty.
            InputStream stream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String response = "";
            if (stream != null) {
                try (InputStream in = stream; ByteArrayOutputStream raw = new ByteArrayOutputStream()) {
                    byte[] buffer = new byte[4096];
                    int read;
                    // Reading stops once the buffer passes 64 KiB, and each write is trimmed to
                    // the space left, so at most 65536 bytes are kept. For example, with 65000
                    // bytes already held, a 4096-byte read adds only 536.
                    while ((read = in.read(buffer)) != -1 && raw.size() <= 65536)
                        raw.write(buffer, 0, Math.min(read, 65536 - raw.size()));
                    response = raw.toString(StandardCharsets.UTF_8.name());
                }
            }
            return new TypedHolder(code, response);
        } finally {
            // disconnect runs even when writing or reading throws, and any IOException still
            // reaches the caller.
            conn.disconnect();
        }
    }
}
