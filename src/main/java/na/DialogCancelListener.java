package na;

import android.content.DialogInterface;

import app.core.ConnectionErrorDialog;
import app.core.DialogController;
import app.core.MutableHolder;

/**
 * Cancelling the connection error dialog (back, outside tap) counts as its cancel button: the
 * dialog's dismiss listener is told, unless a button already acted.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final ConnectionErrorDialog errorDialog;
    public final MutableHolder handled;

    public DialogCancelListener(ConnectionErrorDialog errorDialog, MutableHolder handled) {
        this.errorDialog = errorDialog;
        this.handled = handled;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // handled is shared with the dialog's buttons. TRUE means one of them already acted. A
        // null value counts as not handled.
        if (Boolean.TRUE.equals(handled.value)) {
            return;
        }
        // Set before the listener runs, so a second cancel cannot tell the listener twice.
        handled.value = Boolean.TRUE;
        DialogController.DismissListener listener = errorDialog.dismissListener;
        // With no listener, only the flag changes.
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
