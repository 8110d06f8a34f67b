/*
 * Click listener of a dialog button chosen by kind; kind 0 (the cancel button that
 * ConfigUtils.buildDialog adds) closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    public final byte kind;
    public final AlertDialog dialog;

    public ClickDispatcher(AlertDialog dialog, byte kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) dialog.dismiss();
    }
}
