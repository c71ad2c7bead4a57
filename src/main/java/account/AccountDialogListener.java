package account;

import auth.WebAuthDialog;

/**
 * When the account's web page closes, the account details are loaded again, since the page may
 * have changed them.
 */
public final class AccountDialogListener implements WebAuthDialog.Listener {
    public final AccountDetailsController controller;

    public AccountDialogListener(AccountDetailsController controller) {
        this.controller = controller;
    }

    @Override
    public void onClosed() {
        // The page may close after the screen was detached or destroyed; no reload is started
        // then.
        if (controller.getActivity() != null && !controller.isDestroyed()) {
            controller.loadAccountData();
        }
    }
}
