/*
 * Signs a user in or fills the list of sign-in providers, depending on which constructor built the
 * instance. onConfirm passes the credentials to SignInTask on an io thread, using the service from
 * ServiceCallable. It then returns to the main thread to end the form's loading state and either
 * finish the controller or show the failure on the password field. accept replaces the provider
 * container's buttons with one per provider.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import app.consent.AuthorizationController;
import app.consent.ServiceCallable;
import app.core.DialogController;
import app.social.SocialAuthProvider;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The sign-in screen's two answers. With a user name, password and client name it is the go-ahead
 * of the connection check: it signs in (the form shows its progress meanwhile), closes the screen
 * with success, or puts the service's refusal on the password field. With the provider container
 * it receives the sign-in providers and adds a button for each.
 */
public final class ResponseHandler implements DialogController.ConfirmListener, Consumer<List<SocialAuthProvider>> {
    public final AuthorizationController controller;
    public final String userName;
    public final String password;
    public final String clientName;
    public final ViewGroup providersView;
    public final Context context;
    public final View root;

    /**
     * Confirm-listener role: providersView, context and root stay null, so accept must not be
     * called on an instance built here.
     */
    public ResponseHandler(AuthorizationController controller, String userName, String password, String clientName) {
        this.controller = controller;
        this.userName = userName;
        this.password = password;
        this.clientName = clientName;
        this.providersView = null;
        this.context = null;
        this.root = null;
    }

    /**
     * Provider-list role: the credentials stay null, so this instance is meant for accept only.
     */
    public ResponseHandler(ViewGroup providersView, AuthorizationController controller, Context context, View root) {
        this.controller = controller;
        this.userName = null;
        this.password = null;
        this.clientName = null;
        this.providersView = providersView;
        this.context = context;
        this.root = root;
    }

    @Override
    public void onConfirm() {
        final AuthorizationController c = controller;
        // Loading is switched on before the request and off again in both callbacks below, so the
        // form never stays busy after an answer arrives.
        AuthorizationController.setFormLoading(c, true);
        c.getSubscription().add(Single.fromCallable(new Callable<Service>() {
                    @Override
                    public Service call() throws Exception {
                        // The service lookup and the sign-in both run inside this callable, so
                        // both block the io thread, and an exception from either one reaches the
                        // error consumer.
                        return new SignInTask(ServiceCallable.INSTANCE.call(), userName, password, clientName).call();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Service>() {
                    @Override
                    public void accept(Service service) {
                        AuthorizationController.setFormLoading(c, false);
                        // A controller that is already finishing gets no result.
                        if (!c.isFinishing()) {
                            c.finishWithResult(Activity.RESULT_OK, true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        AuthorizationController.setFormLoading(c, false);
                        showRefusal(c, error);
                    }
                }));
    }

    /**
     * Without a password field there is nowhere to show the message, so the failure is dropped
     * silently.
     */
    private static void showRefusal(AuthorizationController c, Throwable error) {
        TextInputLayout passwordLayout = c.getPasswordLayout();
        if (passwordLayout == null) {
            return;
        }
        Context context = passwordLayout.getContext();
        String message;
        // A service refusal with text shows that text as it is. A ResponseException with an empty
        // message falls through to the later checks, where an I/O failure reads as a network error
        // and anything else gets the generic authorization message.
        if (error instanceof ResponseException && !TextUtils.isEmpty(error.getMessage())) {
            message = error.getMessage();
        } else if (error instanceof IOException) {
            message = context.getString(R.string.error_network_error);
        } else {
            message = context.getString(R.string.error_user_authorization);
        }
        c.setFieldError(passwordLayout, message);
        // Focus moves to the password field so the error shown there is in view.
        passwordLayout.requestFocus();
    }

    @Override
    public void accept(List<SocialAuthProvider> providers) {
        // The onboarding spinner is hidden once providers arrive, if the controller has one.
        if (controller.getOnboardingProgress() != null) {
            controller.getOnboardingProgress().setVisibility(View.GONE);
        }
        // Clearing first means a second delivery replaces the buttons instead of adding another
        // set. An empty list leaves the container empty.
        providersView.removeAllViews();
        for (SocialAuthProvider provider : providers) {
            controller.addSocialButton(provider, context, providersView);
        }
    }
}
