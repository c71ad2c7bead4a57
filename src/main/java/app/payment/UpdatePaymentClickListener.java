package app.payment;

import android.content.DialogInterface;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

/**
 * "Update payment details" of the hub's failed-payment alert: the same action as
 * UpdatePaymentListener, under the name the hub uses.
 */
public final class UpdatePaymentClickListener implements DialogInterface.OnClickListener {
    private final UpdatePaymentListener action;

    public UpdatePaymentClickListener(Router router, Service service) {
        // Built once; each tap dismisses the dialog and opens the card form with
        // UpdatePaymentListener.REQUEST_CODE.
        this.action = new UpdatePaymentListener(router, service);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.onClick(dialog, which);
    }
}
