package listeners;

import android.view.View;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

/**
 * The e-mail field of the change password form: when it loses the focus, an e-mail that is not one is
 * marked.
 */
public final class EmailFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public EmailFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs only when the focus leaves the field, and only when a presenter is attached.
        if (!hasFocus && view.presenter != null) {
            view.presenter.validateEmail();
        }
    }
}
