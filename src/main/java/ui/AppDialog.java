package ui;

import android.app.Dialog;

/**
 * A dialog shown by the app, kept so it can be dismissed later.
 */
public class AppDialog {
    public final Dialog dialog;

    public AppDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        // A null dialog or one no longer showing is left as is, so repeated calls do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
