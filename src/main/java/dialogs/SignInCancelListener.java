package dialogs;

import android.content.DialogInterface;

import app.core.MutableHolder;
import app.core.OrderHelper;

/**
 * Cancelling the sign-in dialog of an order ends the order without opening the issue. The
 * handled flag is shared with the dialog's buttons, so only the first of them acts.
 */
public final class SignInCancelListener implements DialogInterface.OnCancelListener {
    public final OrderHelper helper;
    public final MutableHolder<Boolean> handled;

    public SignInCancelListener(OrderHelper helper, MutableHolder<Boolean> handled) {
        this.helper = helper;
        this.handled = handled;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Another of the dialog's handlers already acted, so cancelling must not end the order a
        // second time.
        if (Boolean.TRUE.equals(handled.value)) {
            return;
        }
        // The flag is set before the order ends, so any button handler that runs afterwards does
        // nothing.
        handled.value = Boolean.TRUE;
        helper.inProgress = false;
        helper.dismissDialog(false);
    }
}
