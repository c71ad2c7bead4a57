/*
 * Shows the request's message in an alert dialog and forwards the user's choice, true for OK and
 * false for Cancel, to an ActionCallback built from the request and this controller.
 */
package confirmation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.handlers.ActionCallback;
import payment.PaymentAction;

/**
 * Asks the user to confirm a step of a payment; the answer goes to the request's callback. One
 * request waits at a time.
 */
public class ConfirmationController {
    /**
     * Replaced on every call to confirm, before the dialog appears.
     */
    public PaymentAction.ConfirmationRequest pendingRequest;

    public void confirm(Activity activity, final PaymentAction.ConfirmationRequest request) {
        pendingRequest = request;
        // One callback per dialog, shared by both buttons.
        final ActionCallback answer = new ActionCallback(request, this);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setMessage(request.message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer.onResult(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer.onResult(false);
                    }
                })
                .setCancelable(false)
                .show();
    }
}
