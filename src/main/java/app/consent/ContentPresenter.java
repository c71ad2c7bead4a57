package app.consent;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import app.sociallogin.SocialLoginRequest;

/**
 * A provider's sign-in has been accepted by the service: the sign-in screen closes with success
 * and asks for the e-mail consents.
 */
public final class ContentPresenter implements SocialLoginRequest.ResultListener {
    public final boolean isEmailAuth;
    public final AuthorizationController controller;
    public final String providerId;
    public final Service service;

    public ContentPresenter(boolean isEmailAuth, AuthorizationController controller, String providerId, Service service) {
        this.isEmailAuth = isEmailAuth;
        this.controller = controller;
        this.providerId = providerId;
        this.service = service;
    }

    @Override
    public void onSignedIn(Service signedIn) {
        // The progress dialog is hidden even when the activity is already finishing.
        controller.hideProgressDialog();
        // An activity that is already finishing gets no result.
        if (!controller.isFinishing()) {
            controller.finishWithResult(Activity.RESULT_OK, true);
        }
    }
}
