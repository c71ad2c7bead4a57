/*
 * Routes the sign-in screen's asynchronous results back into one AuthorizationController, and kind
 * chooses the reaction. Successes hide the progress dialog and continue the flow. Failures hide it
 * and show either a field error or an alert. The class serves as an Rx consumer, a dialog dismiss
 * listener, a social-login error listener and a Callable, so an instance built for one kind goes
 * to whichever source reports that outcome.
 */
package app.consent;

import android.app.Activity;
import android.text.TextUtils;

import com.evsanor.calgarysun.market2.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.concurrent.Callable;

import app.core.DialogController;
import app.social.SocialAuthProvider;
import app.sociallogin.SocialLoginRequest;
import campaign.Campaign;
import io.reactivex.functions.Consumer;

/**
 * Outcomes of the sign-in screen's background work, by kind: 0 the provider named in the screen's
 * arguments was found (it starts), 1 no service could be found for a provider sign-in, 3 the user
 * gave up on the connection dialog, 6 a password recovery failed, 7 a provider sign-in failed.
 * FALLBACK is the campaign shown for the campaign id "-1": a campaign without gifts.
 */
public final class ProviderSource implements Consumer<Object>, DialogController.DismissListener,
        SocialLoginRequest.ErrorListener, Callable<Object> {

    /**
     * It has no controller, so accept, onDismiss and onError return at once; only call does any
     * work.
     */
    public static final ProviderSource FALLBACK = new ProviderSource(null, -1);

    public final AuthorizationController controller;
    public final int kind;

    public ProviderSource(AuthorizationController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return Campaign.withoutGifts("-1");
    }

    @Override
    public void accept(Object value) {
        AuthorizationController c = controller;
        if (c == null) {
            return;
        }
        // Kinds other than 0 and 6, such as 1, 3 and 7, all fall to the default alert with the
        // authorization error text.
        switch (kind) {
            case 0:
                c.hideProgressDialog();
                if (value instanceof SocialAuthProvider) {
                    c.onProviderSelected((SocialAuthProvider) value);
                }
                return;
            case 6: {
                c.hideProgressDialog();
                c.setRecoveryLoading(false);
                // The recovery field is looked up in the controller's current view. When that view
                // is gone, the error is dropped.
                TextInputLayout field = c.getView() == null ? null
                        : (TextInputLayout) c.getView().findViewById(R.id.recovery_user_name);
                if (field != null) {
                    c.setFieldError(field, message(value, R.string.error_network_error));
                }
                return;
            }
            default:
                c.hideProgressDialog();
                showError(message(value, R.string.error_user_authorization));
        }
    }

    @Override
    public void onDismiss() {
        if (controller != null) {
            // Re-enables the form once the connection dialog closes, whatever the dialog's
            // outcome.
            AuthorizationController.setFormLoading(controller, false);
        }
    }

    @Override
    public void onError(Throwable error) {
        if (controller == null) {
            return;
        }
        controller.hideProgressDialog();
        AuthorizationController.setFormLoading(controller, false);
        showError(message(error, R.string.error_user_authorization));
    }

    private String message(Object value, int fallback) {
        // A Throwable's own message wins. An error without a message, or a non-Throwable value,
        // gets the fallback string when an activity exists, and null otherwise.
        String text = value instanceof Throwable ? ((Throwable) value).getMessage() : null;
        Activity activity = controller.getActivity();
        if (TextUtils.isEmpty(text) && activity != null) {
            text = activity.getString(fallback);
        }
        return text;
    }

    private void showError(String message) {
        Activity activity = controller.getActivity();
        // No alert is built on a missing or finishing activity, since the dialog needs a live
        // window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(R.string.error_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }
}
