package purchase;

import android.app.ProgressDialog;

import app.core.OrderHelper;

/**
 * Runs when a confirmed purchase of an issue ends, before its result is shown: takes down the
 * progress dialog that the purchase put up.
 */
public final class PurchaseCallback implements Runnable {
    public final OrderHelper helper;

    public PurchaseCallback(OrderHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        ProgressDialog dialog = helper.progressDialog;
        // Cleared before dismissing, so a second run finds nothing to dismiss.
        helper.progressDialog = null;
        if (dialog != null) {
            try {
                // dismiss can throw once the window has gone; the exception is dropped.
                dialog.dismiss();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
