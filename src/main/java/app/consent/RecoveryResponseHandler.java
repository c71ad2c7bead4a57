package app.consent;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.evsanor.calgarysun.market2.R;

import io.reactivex.functions.Action;

/**
 * The service accepted a password recovery: the form is enabled again, the user is told where the
 * instructions went, and the screen goes back to the sign-in form with that user name.
 */
public final class RecoveryResponseHandler implements Action {
    public final AuthorizationController controller;
    public final String userName;
    public final View root;

    public RecoveryResponseHandler(AuthorizationController controller, String userName, View root) {
        this.controller = controller;
        this.userName = userName;
        this.root = root;
    }

    @Override
    public void run() {
        AuthorizationController c = controller;
        c.hideProgressDialog();
        c.setRecoveryLoading(false);
        Activity activity = c.getActivity();
        if (activity != null) {
            Toast.makeText(activity, activity.getString(R.string.recovery_sent, userName), Toast.LENGTH_LONG).show();
        }
        if (c.getUserNameLayout() != null && c.getUserNameLayout().getEditText() != null) {
            c.getUserNameLayout().getEditText().setText(userName);
        }
        c.handleBack();
    }
}
