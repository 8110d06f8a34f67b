/*
 * Downloads an update package on a background thread into the app cache, reporting progress to a
 * ProgressBar and TextView through runOnUiThread callbacks. Bytes go to a .part file first. Only
 * after the byte count, the file length and the SHA-256 all match is the file renamed to its final
 * name and passed to installer.verifyArchive. A UI task then receives the dialog and the finished
 * file. Any exception deletes the final file if one was created and posts a failure task. The
 * installer's downloadStarted flag is cleared on every exit from run, so a later download can
 * begin.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlalix.iptvneon.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask implements Runnable {
        public final UpdateManager installer;
        public final String versionName;
        public final String url;
        /**
         * Exact byte length the download must reach, and also the denominator for the progress
         * percentage.
         */
        public final long expectedSize;
        public final ProgressBar progressBar;
        public final TextView statusText;
        /**
         * Expected hex digest, compared case-insensitively after trimming.
         */
        public final String sha256;
        /**
         * Passed unchanged to installer.verifyArchive together with the finished file.
         */
        public final int index;
        public final AlertDialog dialog;

    public DownloadTask(UpdateManager installer, String versionName, String url, long expectedSize, ProgressBar progressBar, TextView statusText, String sha256, int index, AlertDialog dialog) {
        this.installer = installer;
        this.versionName = versionName;
        this.url = url;
        this.expectedSize = expectedSize;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.sha256 = sha256;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        File out = null;
        try {
            MainActivity activity = installer.activity;
            // The updates subdirectory is created on demand, and a failed mkdirs aborts into the
            // failure path.
            File updateDir = new File(activity.getCacheDir(), "updates");
            if (!updateDir.exists() && !updateDir.mkdirs()) throw new IllegalStateException("cache");
            out = new File(updateDir, IptvUtils.buildApkName(versionName, installer.buildFlavor));
            // Writing to a sibling .part file means that an incomplete download never sits under
            // the final name.
            File part = new File(updateDir, out.getName() + ".part");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 seconds to connect and 30 seconds of silence between reads before the read
            // throws.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setUseCaches(false);
            conn.setRequestProperty("User-Agent", "IPTVNeon/" + installer.getVersionName() + " (Android; ExampleVendor)");
            long bytesDownloaded = 0L;
            try {
                // Any status other than 200, including 206 partial content, ends in the failure
                // path.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IllegalStateException("HTTP " + conn.getResponseCode());
                }
                try (InputStream in = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(part)) {
                    byte[] buffer = new byte[64 * 1024];
                    int progressPct = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                        bytesDownloaded += read;
                        // A hard cap of 200 MiB (209,715,200 bytes) is checked after each write,
                        // independent of expectedSize.
                        if (bytesDownloaded > 200L * 1024L * 1024L) {
                            throw new IllegalStateException("troppo grande");
                        }
                        int pct;
                        if (expectedSize > 0 && bytesDownloaded > 0) {
                            // The value is clamped to 99 until the count reaches expectedSize. For
                            // example, 655,360 of 1,000,000 bytes gives 65, and 100 appears only
                            // when the download is complete.
                            pct = bytesDownloaded >= expectedSize ? 100 : (int) Math.min(99L, bytesDownloaded * 100 / expectedSize);
                        } else {
                            pct = 0;
                        }
                        // A UI update is posted only when the percentage changes, so there are at
                        // most about 101 posts however many buffers are read.
                        if (pct != progressPct) {
                            progressPct = pct;
                            activity.runOnUiThread(new MultiActionRunnable(progressBar, statusText, pct, (byte) 2));
                        }
                    }
                }
            } finally {
                // Disconnecting in finally releases the connection even when the status check or
                // the copy throws.
                conn.disconnect();
            }
            // Both the running counter and the file on disk must equal expectedSize, so a response
            // that is shorter or longer than expected is rejected.
            if (bytesDownloaded != expectedSize || part.length() != expectedSize) {
                throw new IllegalStateException("dimensione");
            }
            // The status text is updated before hashing, which reads the whole file again.
            activity.runOnUiThread(new TaggedRunnable(statusText, (byte) 12));
            String actualHash = UpdateManager.computeSha256(part);
            if (!actualHash.equalsIgnoreCase(sha256.trim())) throw new IllegalStateException("sha256");
            // The rename stays within one directory, and a false return is treated as failure.
            if (!part.renameTo(out)) throw new IllegalStateException("rinomina");
            installer.verifyArchive(out, index);
            activity.runOnUiThread(new DispatchRunnable(installer, dialog, out, (byte) 5));
            return;
        } catch (Exception exception) {
            if (out != null) {
                try {
                    if (out.exists()) out.delete();
                } catch (Exception ignored) {}
            }
            installer.activity.runOnUiThread(new DownloadFailedTask(installer, dialog, (byte) 12));
        } finally {
            // Runs after both the success return and the catch block.
            installer.downloadStarted.set(false);
        }
    }
}
