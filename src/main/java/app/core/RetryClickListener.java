/*
 * Handles the two buttons of the connection error dialog. Type 0 dismisses the dialog and calls
 * ConnectionErrorDialog.retry. Any other type dismisses it and runs the dialog's dismiss listener.
 * Both buttons share one handled holder created for each shown dialog, so only the first click
 * acts.
 */
package app.core;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final ConnectionErrorDialog errorDialog;
    public final MutableHolder handled;

    public RetryClickListener(ConnectionErrorDialog errorDialog, MutableHolder handled, int type) {
        this.type = type;
        this.errorDialog = errorDialog;
        this.handled = handled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        switch (type) {
            case 0:
                // handled must hold a Boolean; showErrorDialog creates it with false.
                if (!(Boolean) this.handled.value) {
                    this.handled.value = Boolean.TRUE;
                    dialog.dismiss();
                    this.errorDialog.retry();
                }
                return;

            default:
                if (!(Boolean) this.handled.value) {
                    this.handled.value = Boolean.TRUE;
                    dialog.dismiss();
                    DialogController.DismissListener dismissListener = this.errorDialog.dismissListener;
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
                return;
        }
    }
}
