package dialogs;

import android.app.AlertDialog;

import io.reactivex.functions.Consumer;

/**
 * Ends a code dialog with the service's answer: kind 1 (redeemed) closes it; kind 2 (refused)
 * keeps it open and shows why.
 */
public final class DialogCallback implements Consumer<Object> {
    public final AlertDialog dialog;
    public final int kind;

    public DialogCallback(AlertDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // Any kind other than 1 keeps the dialog open and shows the value.
        if (kind == 1) {
            dialog.dismiss();
            return;
        }
        String message = value instanceof Throwable ? ((Throwable) value).getMessage() : null;
        // A throwable without a message, or any other value, is shown as its string form.
        dialog.setMessage(message != null ? message : String.valueOf(value));
    }
}
