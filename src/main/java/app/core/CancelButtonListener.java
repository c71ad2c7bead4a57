package app.core;

import android.content.DialogInterface;

/**
 * The cancel button of the order's sign-in dialog (kinds 3 and 4: with and without the install
 * offer): ends the order without opening the issue. The handled flag is shared with the
 * dialog's other handlers, so only the first of them acts.
 */
public final class CancelButtonListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final MutableHolder<Boolean> handled;
    public final int kind;

    public CancelButtonListener(OrderHelper helper, MutableHolder<Boolean> handled, int kind) {
        this.helper = helper;
        this.handled = handled;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Another handler of this dialog, or a repeated click, already ended it.
        if (Boolean.TRUE.equals(handled.value)) {
            return;
        }
        // The flag is set before dismissing, so the dialog's other handlers find it handled
        // whenever they run.
        handled.value = Boolean.TRUE;
        dialog.dismiss();
        // This lets a new order start.
        helper.inProgress = false;
        helper.dismissDialog(false);
    }
}
