package dialogs;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A dialog button that closes the dialog and, for kinds 0 and 1, runs the callback (kind 2, a
 * cancel, only closes).
 */
public final class CallbackClickListener implements DialogInterface.OnClickListener {
    public final Function0<Unit> callback;
    public final int kind;

    public CallbackClickListener(Function0<Unit> callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed for every kind before any callback runs.
        dialog.dismiss();
        // Any kind other than 2 runs the callback, and a null callback is skipped.
        if (kind != 2 && callback != null) {
            callback.invoke();
        }
    }
}
