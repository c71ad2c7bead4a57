package dialogs;

import android.content.DialogInterface;

import app.core.OrderHelper;

/**
 * Cancelling the notice shown with a granted issue (service alert, limited access expiry) goes on
 * to the issue, as its OK button does.
 */
public final class AlertCancelListener implements DialogInterface.OnCancelListener {
    public final OrderHelper helper;

    public AlertCancelListener(OrderHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The flag is cleared before dismissDialog runs, so that call sees the helper as no longer
        // in progress.
        helper.inProgress = false;
        helper.dismissDialog(true);
    }
}
