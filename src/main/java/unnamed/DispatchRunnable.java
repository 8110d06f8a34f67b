/*
 * Runs one of several deferred calls, chosen by a byte tag and applied to up to three stored
 * objects, so that different calls can be posted as one Runnable type. The constructor fixes the
 * tag and objects, and run() casts the objects to the types the chosen branch needs and makes that
 * single call. Tag 5 also finishes an app-update download: it either installs the file or first
 * asks the user for install permission.
 */
package unnamed;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Build;

import com.garlalix.iptvneon.MainActivity;

import java.io.File;

public final class DispatchRunnable implements Runnable {
    /**
     * Tags 2 and 5 have their own case; the others called hidden Media3 members and do nothing.
     */
    public final byte kind;
    public final Object target;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        MainActivity activity;
        // Each case casts target, first and second to its own types, so a tag paired with the
        // wrong objects fails with ClassCastException only when run() executes.
        switch (kind) {
            case 2:
                MainActivity.writeBackupFile((MainActivity) target, (Uri) first, (String) second);
                return;
            case 5:
                UpdateManager manager = (UpdateManager) target;
                activity = manager.activity;
                AlertDialog dialog = (AlertDialog) first;
                File file = (File) second;
                // The dismiss failure is swallowed so that closing the dialog cannot stop the
                // install path below.
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
                // The file is stored on the manager before the permission check, so it is recorded
                // even on the branch that returns without installing.
                manager.downloadedApk = file;
                // Android 8+ requires the user to allow this app to install packages
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
                    // The flag is set before the dialog opens, and the dialog's settings button
                    // runs an TaggedRunnable with tag 13 on the same manager.
                    manager.awaitingInstallPermission = true;
                    try {
                        ConfigUtils.buildMessageDialog(activity, "\u2b06 Aggiornamento obbligatorio", "Per aggiornare IPTVNeon consenti a questa app di installare aggiornamenti. Playlist, preferiti e impostazioni restano salvati.", "Apri impostazioni", new TaggedRunnable(manager, (byte) 13), "Pi\u00f9 tardi");
                    } catch (Exception ignored2) {
                    }
                    // Without the permission nothing is installed here, and installApk runs only
                    // when the SDK is below 26 or the permission is already granted.
                    return;
                }
                manager.installApk(file);
                return;
        }
    }

    /**
     * The tag comes last here, while the fields list it first.
     */
    public DispatchRunnable(Object target, Object first, Object second, byte kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }
}
