/*
 * Reacts to the outcome of an authorization started for an order. An error shows an alert on the
 * host's activity. Success and cancellation both clear the pending authorization in the host's
 * shared state and call confirmOrder, so the order goes on either way.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;

import app.auth.AuthorizationHelper;
import app.di.AppServices;

import com.evsanor.calgarysun.market2.R;

public class AuthorizationCallback implements AuthorizationHelper.Listener {
    public final OrderHelper host;
    public final String productId;

    public AuthorizationCallback(OrderHelper host, String productId) {
        this.host = host;
        this.productId = productId;
    }

    @Override
    public void onError(String error) {
        // No dialog is built once the activity is finishing. A null or empty error falls back to
        // the generic authorization message.
        if (!host.activity.isFinishing()) {
            host.helper.createSimpleAlertDialog(host.activity, host.activity.getString(R.string.error_dialog_title), TextUtils.isEmpty(error) ? host.activity.getString(R.string.error_user_authorization) : error).show();
        }
    }

    @Override
    public void onAuthorized(String accountName, boolean lastAuthSuccess) {
        host.tracker.trackAuthorization(productId, AppServices.getInstance().getSubscriptionStore().getAccountId());
        // Cleared before confirmOrder runs, so that call sees no pending authorization.
        host.state.pendingAuthorization = null;
        host.confirmOrder();
    }

    @Override
    public void onCanceled(boolean canceled) {
        host.state.pendingAuthorization = null;
        host.confirmOrder();
    }
}
