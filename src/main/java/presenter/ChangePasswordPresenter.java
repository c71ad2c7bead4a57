/*
 * Checks the change-password form and sends it once it is valid. Each validate method sets or
 * clears the error on its own field and returns whether that field passed. submit runs all four
 * checks, builds the request body from the same fields and posts it off the main thread. The
 * request field is set while a send is pending and cleared in both callbacks, so only one send
 * runs at a time. destroy disposes a pending send.
 */
package presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Checks the change password form and sends it (POST v1/accounts/current/password with the
 * current and new password, and the e-mail when the account needs one). The service checks the
 * current password; its refusal is shown on that field.
 */
public class ChangePasswordPresenter {
    /**
     * A 5-character password is rejected as too short; 6 characters pass.
     */
    public static final int MIN_PASSWORD_LENGTH = 6;

    public final ChangePasswordView view;
    public final Service service;
    public final UserInfo userInfo;
    /**
     * Non-null only while a send is pending; submit ignores calls until a callback clears it.
     */
    private Disposable request;

    public ChangePasswordPresenter(ChangePasswordView view, Service service, UserInfo userInfo) {
        this.view = view;
        this.service = service;
        this.userInfo = userInfo;
    }

    /**
     * When the view needs no e-mail, the field is not checked and its error is left unchanged.
     */
    public boolean validateEmail() {
        if (!view.needsEmail) {
            return true;
        }
        String email = ChangePasswordView.text(view.newEmailInput);
        // TextUtils.isEmpty treats a null email as empty, so the pattern never sees null.
        boolean valid = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        setError(view.newEmailInput, valid ? 0 : R.string.error_invalid_email);
        return valid;
    }

    public boolean validateNewPassword() {
        String password = ChangePasswordView.text(view.newPasswordInput);
        // Emptiness is checked first, so "" gets the empty-password message rather than too-short;
        // "abc" gets too-short; "abcdef" gets 0.
        int error = password.isEmpty() ? R.string.error_empty_password
                : password.length() < MIN_PASSWORD_LENGTH ? R.string.error_password_too_short : 0;
        setError(view.newPasswordInput, error);
        return error == 0;
    }

    public boolean validateConfirmation() {
        // An exact comparison with no trimming, so "pass1 " and "pass1" do not match.
        boolean same = ChangePasswordView.text(view.newPasswordInput).equals(ChangePasswordView.text(view.confirmPasswordInput));
        setError(view.confirmPasswordInput, same ? 0 : R.string.error_passwords_do_not_match);
        return same;
    }

    public boolean validateCurrentPassword() {
        // An absent or hidden current-password field passes without being checked.
        if (view.currentPasswordInput == null || view.currentPasswordInput.getVisibility() != android.view.View.VISIBLE) {
            return true;
        }
        boolean given = !ChangePasswordView.text(view.currentPasswordInput).isEmpty();
        setError(view.currentPasswordInput, given ? 0 : R.string.error_empty_password);
        return given;
    }

    /**
     * A message of 0 clears and hides the error; any other value is a string resource shown on the
     * field.
     */
    private void setError(TextInputLayout field, int message) {
        if (field == null) {
            return;
        }
        field.setErrorEnabled(message != 0);
        field.setError(message == 0 ? null : field.getContext().getString(message));
    }

    /** Checks every field and, when all are right, sends the new password. */
    public void submit() {
        // The non-short-circuit & runs every check, so all invalid fields show their errors at
        // once instead of only the first.
        boolean valid = validateEmail() & validateCurrentPassword() & validateNewPassword() & validateConfirmation();
        if (!valid || service == null || request != null) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("currentPassword", ChangePasswordView.text(view.currentPasswordInput));
        body.addProperty("newPassword", ChangePasswordView.text(view.newPasswordInput));
        if (view.needsEmail) {
            body.addProperty("email", ChangePasswordView.text(view.newEmailInput));
        }
        ApiRequest apiRequest = new ApiRequest(service, "v1/accounts/current/password");
        apiRequest.requiresAuth = true;
        apiRequest.setBody(body);
        // The confirm button stays disabled until one of the two callbacks turns it back on.
        setLoading(true);
        request = apiRequest.post()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement answer) {
                        // Cleared first so that a later submit can send again.
                        request = null;
                        setLoading(false);
                        if (view.getListener() != null) {
                            view.getListener().onProfileUpdated();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        request = null;
                        setLoading(false);
                        Context context = view.getContext();
                        // The error goes on the current-password field when it is visible, because
                        // the service checks that password; otherwise it goes on the new-password
                        // field.
                        TextInputLayout field = view.currentPasswordInput != null && view.currentPasswordInput.getVisibility() == android.view.View.VISIBLE
                                ? view.currentPasswordInput : view.newPasswordInput;
                        if (field != null) {
                            field.setErrorEnabled(true);
                            field.setError(TextUtils.isEmpty(error.getMessage()) ? context.getString(R.string.error_network_error) : error.getMessage());
                        }
                    }
                });
    }

    private void setLoading(boolean loading) {
        if (view.confirmButton != null) {
            view.confirmButton.setEnabled(!loading);
        }
    }

    /**
     * After dispose, neither callback runs, so the view is not touched once it has gone.
     */
    public void destroy() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }
}
