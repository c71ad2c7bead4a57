/*
 * A dialog button listener that closes its dialog, then asks the app's page controller to open the
 * billing details of the given service.
 */
package app.payment;

import android.content.DialogInterface;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import app.di.AppServices;

/**
 * "Update payment details" of the failed-payment alert: opens the card form of the service.
 */
public final class UpdatePaymentListener implements DialogInterface.OnClickListener {
    public static final int REQUEST_CODE = 1000;

    public final Router router;
    public final Service service;

    public UpdatePaymentListener(Router router, Service service) {
        this.router = router;
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // REQUEST_CODE goes along with the router and service held since construction.
        AppServices.getInstance().pageController.openBillingInfo(router, null, service, REQUEST_CODE);
    }
}
