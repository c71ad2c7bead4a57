package app.trial;

import android.content.DialogInterface;

/**
 * A trial dialog closed: the status notice (kind 0) ends the trial flow; the network error
 * (kind 2) stops the presenter's pending work.
 */
public final class TrialDismissListener implements DialogInterface.OnDismissListener {
    public final TrialPresenter presenter;
    public final int kind;

    public TrialDismissListener(TrialPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Kind 2 only clears pending work and leaves the presenter running; every other kind
        // finishes it.
        if (kind == 2) {
            presenter.disposables.clear();
            return;
        }
        presenter.finished();
    }
}
