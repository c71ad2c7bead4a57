/*
 * Base that holds a context plus an optional tag, callback and dismiss and confirm listeners for a
 * dialog; these are public fields that stay null until assigned.
 */
package app.core;

import android.content.Context;

public abstract class DialogController {

    public interface DialogCallback {
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public final Context context;
    public String tag;
    public DialogCallback callback;
    public DismissListener dismissListener;
    public ConfirmListener confirmListener;

    public DialogController(Context context) {
        this.context = context;
    }
}
