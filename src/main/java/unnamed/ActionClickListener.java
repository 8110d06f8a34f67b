/*
 * Click listener of a dialog button chosen by kind; kind 0 (the confirm button that
 * ConfigUtils.buildDialog adds) closes the dialog and then runs its action, when there is one.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final byte kind;
    public final AlertDialog dialog;
    public final Runnable action;

    public ActionClickListener(AlertDialog dialog, Runnable action, byte kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (kind != 0) return;
        dialog.dismiss();
        if (action != null) action.run();
    }
}
