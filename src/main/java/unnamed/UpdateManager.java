/*
 * In-app updates. checkForUpdates (run by BooleanTask tag 2 on executor, one check at a time
 * through checking) fetches the update description from the update server, accepts it only if
 * IptvUtils.isValidUpdate passes and its version code is newer than the installed one, and offers
 * it in a dialog. Accepting starts a DownloadTask, which checks size and SHA-256 and calls
 * verifyArchive (package, version and signing certificate against AppUtils.trustedHashes) before
 * DispatchRunnable tag 5 hands the file to installApk, or first asks for the install permission.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlalix.iptvneon.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.json.JSONObject;

public final class UpdateManager {
    /** Update description: packageName, versionCode, versionName, apkUrl, sha256, sizeBytes, notes. */
    private static final String UPDATE_URL = "https://updates.example/iptvneon/update.json";

    public final MainActivity activity;
    public final Consumer<String> messageSink;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Set by the caller before queuing a check and cleared when the check ends. */
    public final AtomicBoolean checking = new AtomicBoolean(false);
    /** Held while a DownloadTask runs; the task clears it. */
    public final AtomicBoolean downloadStarted = new AtomicBoolean(false);
    /** "tv" on a leanback device, else "mobile"; part of the downloaded file's name. */
    public final String buildFlavor;
    // A verified package waiting for the install permission: DispatchRunnable sets
    // awaitingInstallPermission/downloadedApk and MainActivity.onResume reads them.
    public volatile boolean awaitingInstallPermission;
    public volatile File downloadedApk;

    public UpdateManager(MainActivity activity, Consumer<String> messageSink) {
        this.activity = activity;
        this.messageSink = messageSink;
        boolean tv;
        try { tv = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK); }
        catch (Exception e) { tv = false; }
        this.buildFlavor = tv ? "tv" : "mobile";
    }

    public final String getVersionName() {
        try {
            String name = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (Exception e) { return ""; }
    }

    private long installedVersionCode() {
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? pi.getLongVersionCode() : pi.versionCode;
        } catch (Exception e) { return 0; }
    }

    /** Messages reach the page through the sink, always on the UI thread. */
    public final void notifyStatus(String message) {
        activity.runOnUiThread(() -> messageSink.accept(message));
    }

    public final void showError(String message) { notifyStatus(message); }

    /** Only a manual check reports; the silent one at start says nothing unless an update is offered. */
    public final void checkForUpdates(boolean manual) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(UPDATE_URL).openConnection();
            JSONObject update;
            try {
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                conn.setUseCaches(false);
                conn.setRequestProperty("User-Agent", "IPTVNeon/" + getVersionName() + " (Android; ExampleVendor)");
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + conn.getResponseCode());
                try (InputStream in = conn.getInputStream()) { update = new JSONObject(IptvUtils.readStream(in)); }
            } finally {
                conn.disconnect();
            }
            String name = update.optString("versionName", "");
            String apkUrl = update.optString("apkUrl", "");
            String sha256 = update.optString("sha256", "");
            int code = update.optInt("versionCode", 0);
            long size = update.optLong("sizeBytes", 0L);
            if (!IptvUtils.isValidUpdate(update.optString("packageName", ""), code, name, apkUrl, sha256, size)) {
                if (manual) notifyStatus("Aggiornamento non valido: ignorato.");
                return;
            }
            if (code <= installedVersionCode()) {
                if (manual) notifyStatus("IPTVNeon è già aggiornata.");
                return;
            }
            String notes = update.optString("notes", "");
            activity.runOnUiThread(() -> ConfigUtils.buildMessageDialog(activity, "\u2b06 Aggiornamento disponibile",
                    "È disponibile IPTVNeon " + name.trim() + " (" + String.format(Locale.ITALY, "%.1f MB", size / 1048576.0) + ")."
                            + (notes.isEmpty() ? "" : "\n\n" + notes),
                    "Aggiorna", () -> startDownload(name.trim(), apkUrl.trim(), size, sha256, code), "Più tardi"));
        } catch (Exception e) {
            if (manual) notifyStatus("Controllo aggiornamenti non riuscito: controlla la connessione e riprova.");
        } finally {
            checking.set(false);
        }
    }

    private void startDownload(String name, String apkUrl, long size, String sha256, int versionCode) {
        if (!downloadStarted.compareAndSet(false, true)) return;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        TextView status = new TextView(activity);
        status.setTextColor(0xFFEAF6FF);
        status.setText("Download in corso…");
        box.addView(bar);
        box.addView(status);
        AlertDialog dialog = ConfigUtils.buildDialog(activity, "Download aggiornamento", box, null, null, null);
        dialog.setCancelable(false);
        executor.execute(new DownloadTask(this, name, apkUrl, size, bar, status, sha256, versionCode, dialog));
    }

    /** Lowercase hex SHA-256 of the file's bytes. */
    public static String computeSha256(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) md.update(buffer, 0, read);
            return hex(md.digest());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format(Locale.ROOT, "%02x", b));
        return sb.toString();
    }

    /**
     * The archive must be this package at the offered version code, signed by one of the first two
     * AppUtils.trustedHashes (as the start check compares); anything else throws.
     */
    public final void verifyArchive(File apk, int versionCode) throws Exception {
        PackageManager pm = activity.getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(apk.getPath(),
                Build.VERSION.SDK_INT >= 28 ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES);
        if (pi == null || !activity.getPackageName().equals(pi.packageName)) throw new SecurityException("pacchetto");
        long code = Build.VERSION.SDK_INT >= 28 ? pi.getLongVersionCode() : pi.versionCode;
        if (code != versionCode) throw new SecurityException("versione");
        Signature[] sigs = Build.VERSION.SDK_INT >= 28
                ? (pi.signingInfo == null ? null : pi.signingInfo.getApkContentsSigners()) : pi.signatures;
        if (sigs == null || sigs.length == 0) throw new SecurityException("firma");
        byte[] hash = hex(MessageDigest.getInstance("SHA-256").digest(sigs[0].toByteArray())).getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < 2; i++) {
            String t = AppUtils.trustedHashes[i];
            if (t != null && MessageDigest.isEqual(hash,
                    t.replace(":", "").trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.US_ASCII))) return;
        }
        throw new SecurityException("firma");
    }

    /**
     * Installs through a PackageInstaller session; the system's confirmation screen is opened when
     * the session asks for the user, and a failure is shown through showError.
     */
    public final void installApk(File apk) {
        try {
            PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setAppPackageName(activity.getPackageName());
            int sessionId = installer.createSession(params);
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                try (InputStream in = new FileInputStream(apk); OutputStream out = session.openWrite("update.apk", 0, apk.length())) {
                    byte[] buffer = new byte[64 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                    session.fsync(out);
                }
                String action = activity.getPackageName() + ".UPDATE_STATUS";
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override public void onReceive(Context context, Intent intent) {
                        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                            if (confirm != null) activity.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            return;
                        }
                        try { activity.unregisterReceiver(this); } catch (Exception ignored) {}
                        if (status != PackageInstaller.STATUS_SUCCESS) showError("Installazione aggiornamento non riuscita.");
                    }
                };
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
                else activity.registerReceiver(receiver, new IntentFilter(action));
                PendingIntent pi = PendingIntent.getBroadcast(activity, sessionId,
                        new Intent(action).setPackage(activity.getPackageName()),
                        PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
                session.commit(pi.getIntentSender());
            }
        } catch (Exception e) {
            showError("Installazione aggiornamento non riuscita.");
        }
    }
}
