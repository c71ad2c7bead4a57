package account;

import android.content.DialogInterface;

/**
 * "No" of the accounts screen's sign-out (kind 1) and delete-account (kind 0) confirmations:
 * the dialog goes away and nothing else happens.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final AccountsController controller;
    public final int kind;

    public DialogCancelListener(AccountsController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    /**
     * Both kinds behave the same: the dialog closes and nothing is sent or changed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
