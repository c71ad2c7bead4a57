package listeners;

import android.view.View;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

/**
 * The repeated password field of the change password form: when it loses the focus, a password that
 * differs from the new one is marked.
 */
public final class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public ConfirmPasswordFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs only when the focus leaves the field. Gaining focus does nothing, and neither does
        // a missing presenter.
        if (!hasFocus && view.presenter != null) {
            view.presenter.validateConfirmation();
        }
    }
}
