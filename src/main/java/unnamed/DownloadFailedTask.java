/*
 * Posted to the UI thread when an update download fails, chosen by kind: kind 12 closes the
 * download dialog and tells the user through the UpdateManager. A failing dismiss is swallowed so
 * the message still goes out.
 */
package unnamed;

import android.app.AlertDialog;

public final class DownloadFailedTask implements Runnable {
    public final byte kind;
    public final UpdateManager manager;
    public final AlertDialog dialog;

    public DownloadFailedTask(UpdateManager manager, AlertDialog dialog, byte kind) {
        this.kind = kind;
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (kind != 12) return;
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
        manager.showError("Download aggiornamento non riuscito: controlla la connessione e riprova.");
    }
}
