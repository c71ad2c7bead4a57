package listeners;

import android.view.View;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

/**
 * The new password field of the change password form: when it loses the focus, an empty or too
 * short password is marked.
 */
public final class NewPasswordFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public NewPasswordFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs only when the focus leaves the field, and only when a presenter is attached.
        if (!hasFocus && view.presenter != null) {
            view.presenter.validateNewPassword();
        }
    }
}
