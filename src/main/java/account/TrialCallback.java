package account;

/**
 * Run when the payment that the account screen started is done: the account's products and
 * subscription are loaded again.
 */
public final class TrialCallback implements Runnable {
    public final AccountDetailsController controller;
    public final int kind;

    public TrialCallback(AccountDetailsController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The registration dialog's requests are disposed and the dialog is forgotten before
        // reloading.
        if (controller.registrationDialog != null) {
            controller.registrationDialog.disposables.dispose();
            controller.registrationDialog = null;
        }
        // The data is reloaded only while the screen is open and has a view.
        if (!controller.isFinishing() && controller.rootView != null) {
            controller.loadAccountData();
        }
    }
}
