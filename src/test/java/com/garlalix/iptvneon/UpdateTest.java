/*
 * Robolectric tests of the in-app update flow against the local servers from ServerStubs, plus
 * direct checks of IptvUtils.isValidUpdate. serve() writes 20,000 random bytes, publishes
 * update.json describing them as version 2.0 and, for the mismatch case, alters the file after
 * hashing so the download's SHA-256 no longer matches. Each download test opens a Page, waits for
 * the update dialog with awaitDialog, presses a button by its text through click(), then checks
 * the failure message and whether the .part file is still in the cache directory. After each test,
 * unpublish deletes update.json so the next test starts with no offer served.
 */
package com.garlalix.iptvneon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.ServerStubs;
import unnamed.IptvUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsRecorder.class)
public class UpdateTest {
    /**
     * Message the page shows when an update download fails; both download tests wait for it.
     */
    private static final String FAILED = "Download aggiornamento non riuscito";

    /** Serves a 20 KB file as version 2.0 (installed: 1); returns where the download lands. */
    private static File serve(boolean matchingHash) throws Exception {
        File dir = ServerStubs.startOnce();
        File apk = new File(dir, "IPTVNeon-2.0.apk");
        byte[] bytes = new byte[20000];
        // The fixed seed gives the same bytes on every run; only their size and hash matter.
        new Random(7).nextBytes(bytes);
        Files.write(apk.toPath(), bytes);
        // publish hashes the file as it is now on disk, so update.json carries the SHA-256 of the
        // unchanged bytes.
        ServerStubs.publish(dir, 2, "2.0", apk);
        // One byte changes but the length stays at 20,000, so when the altered bytes are written,
        // only the hash check can refuse the download.
        bytes[0]++;
        if (!matchingHash) Files.write(apk.toPath(), bytes);
        // The path is relative; the tests join it to the activity's cache directory.
        return new File("updates", "IPTVNeon-v2.0-mobile.apk.part");
    }

    @After
    public void unpublish() throws Exception {
        // startOnce returns the folder already started in this JVM, so this deletes the
        // update.json that serve wrote; on a missing file delete just returns false, which lets
        // the first test call this twice.
        new File(ServerStubs.startOnce(), "update.json").delete();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHashChecked() throws Exception {
        File part = serve(true);
        Page page = new Page();
        // The silent check at start offers it too; "Più tardi" closes that offer.
        AlertDialog atStart = awaitDialog(page, null);
        click(atStart, "Più tardi");
        page.settle(200);
        page.bridge.checkUpdates();
        // Passing the startup dialog makes awaitDialog wait for a newer one, since
        // getLatestAlertDialog may still return it.
        click(awaitDialog(page, atStart), "Aggiorna");
        // Size and SHA-256 match, so the .part file is renamed; the archive is then refused
        // (not this package signed with a trusted certificate) and nothing is installed.
        assertNotNull(page.await(FAILED, 15000));
        assertFalse(new File(page.activity.getCacheDir(), part.getPath()).exists());
        // A manual check that finds nothing served says so.
        unpublish();
        page.settle(200);
        page.bridge.checkUpdates();
        assertNotNull(page.await("Controllo aggiornamenti non riuscito", 15000));
    }

    @Test
    public void fileWhoseHashDiffersIsRejected() throws Exception {
        File part = serve(false);
        Page page = new Page();
        // Here the startup offer itself is accepted, so any showing dialog will do.
        click(awaitDialog(page, null), "Aggiorna");
        assertNotNull(page.await(FAILED, 15000));
        // Refused at the hash: the download never got its final name.
        assertTrue(new File(page.activity.getCacheDir(), part.getPath()).exists());
    }

    @Test
    public void updateDescriptionRules() {
        String pkg = "com.garlalix.iptvneon", url = "https://updates.example/iptvneon/a.apk";
        // 64 copies of 'a', the length of a SHA-256 hex digest.
        String sha = new String(new char[64]).replace('\0', 'a');
        assertTrue(IptvUtils.isValidUpdate(pkg, 2, "2.10", url, sha, 1));
        // An upper-case host, the explicit default port 443, a four-part version name and a size
        // of 200L << 20 (209,715,200 bytes) are all accepted.
        assertTrue(IptvUtils.isValidUpdate(pkg, 2, "1.2.3.4", "https://UPDATES.example:443/a.apk", sha, 200L << 20));
        // Each rejected call changes one argument from the valid case: another package,
        // versionCode 0, a one- or five-part version name, http, another host, user info, port
        // 8443, a query string, a 63-character hash, size 0, and one byte over 200L << 20.
        assertFalse(IptvUtils.isValidUpdate("com.other", 2, "2.0", url, sha, 1));
        assertFalse(IptvUtils.isValidUpdate(pkg, 0, "2.0", url, sha, 1));
        assertFalse(IptvUtils.isValidUpdate(pkg, 2, "2", url, sha, 1));
        assertFalse(IptvUtils.isValidUpdate(pkg, 2, "1.2.3.4.5", url, sha, 1));
        assertFalse(IptvUtils.isValidUpdate(pkg, 2, "2.0", "http://updates.example/a.apk", sha, 1));
        assertFalse(IptvUtils.isValidUpdate(pkg, 2, "2.0", "https://evil.example/a.apk", sha, 1));
        assertFalse(IptvUtils.isValidUpdate(pkg, 2, "2.0", "https://u@updates.example/a.apk", sha, 1));
        assertFalse(IptvUtils.isValidUpdate(pkg, 2, "2.0", "https://updates.example:8443/a.apk", sha, 1));
        assertFalse(IptvUtils.isValidUpdate(pkg, 2, "2.0", url + "?x=1", sha, 1));
        assertFalse(IptvUtils.isValidUpdate(pkg, 2, "2.0", url, sha.substring(1), 1));
        assertFalse(IptvUtils.isValidUpdate(pkg, 2, "2.0", url, sha, 0));
        assertFalse(IptvUtils.isValidUpdate(pkg, 2, "2.0", url, sha, (200L << 20) + 1));
    }

    /** Runs the looper until a dialog other than before is showing. */
    private static AlertDialog awaitDialog(Page page, AlertDialog before) throws Exception {
        // The deadline is wall-clock time, 15 s; each pass runs the looper for 50 ms, then checks.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            page.settle(50);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // A match must be showing and must not be the dialog passed in; a null before accepts
            // any showing dialog.
            if (d != null && d != before && d.isShowing()) return d;
        }
        throw new AssertionError("no update offered");
    }

    private static void click(AlertDialog dialog, String text) {
        // Searches the dialog's view tree for buttons; contentEquals compares the CharSequence
        // from getText with the exact label.
        Button b = Page.find(shadowOf(dialog).getView(), Button.class).stream()
                .filter(v -> text.contentEquals(v.getText())).findFirst().orElse(null);
        // The label is the assertion message, so a failure names the missing button.
        assertNotNull(text, b);
        b.performClick();
    }
}
