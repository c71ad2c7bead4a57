package app.trial;

import android.content.DialogInterface;

/**
 * Buttons of the trial's dialogs: every kind closes the dialog; what follows is left to the
 * dialog's dismiss listener.
 */
public final class TrialDialogListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;
    public final int kind;

    public TrialDialogListener(TrialPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // kind and which are not read. Dismissing runs the dialog's dismiss listener, which does
        // the rest.
        dialog.dismiss();
    }
}
