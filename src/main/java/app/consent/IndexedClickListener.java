package app.consent;

import android.app.Activity;
import android.view.View;

import app.di.AppServices;

/**
 * Buttons of the sign-in screen, by kind: 0 close, 1 sign up, 2 close (tablet), 3 sign in,
 * 4 skip, 5 back, 6 skip from the toolbar, 7 a tap beside the dialog (tablet).
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final AuthorizationController controller;
    public final int kind;

    public IndexedClickListener(AuthorizationController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        AuthorizationController c = controller;
        switch (kind) {
            case 1:
                AppServices.getInstance().navigator().openSignUp(c.getRouter(), null, c.getSignUpRequestCode());
                return;
            case 3:
                c.validateInputs();
                return;
            case 5:
                // When handleBack does not take the press, the screen closes as cancelled.
                if (!c.handleBack()) {
                    c.finishWithResult(Activity.RESULT_CANCELED, false);
                }
                return;
            // Kinds 0, 2, 4, 6, 7 and any unknown kind close the screen as cancelled.
            default:
                c.finishWithResult(Activity.RESULT_CANCELED, false);
        }
    }
}
