package listeners;

import android.view.View;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

/**
 * The change password form's confirm button: checks and sends the form.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final ChangePasswordView view;

    public ConfirmClickListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Without a presenter, the tap does nothing.
        if (view.presenter != null) {
            view.presenter.submit();
        }
    }
}
