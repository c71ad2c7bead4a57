package app.trial;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;

import app.core.UserState;
import io.reactivex.functions.Consumer;

/**
 * Acts on the account's status when the trial check ends: a paid subscription or a running trial
 * needs nothing more (the presenter's callback runs); an account that never had the trial is
 * offered it (the trial banner opens) when the check was asked to offer it; an account whose
 * trial is used up is told that its subscription is not active.
 */
public final class SplashFragment implements Consumer<UserState> {
    public final TrialPresenter presenter;
    public final boolean offerTrial;

    public SplashFragment(TrialPresenter presenter, boolean offerTrial) {
        this.presenter = presenter;
        this.offerTrial = offerTrial;
    }

    @Override
    public void accept(UserState state) {
        // A result that comes in after the activity began finishing is dropped, so no dialog opens
        // over it.
        if (presenter.activity.isFinishing()) {
            return;
        }
        // Active products count only while not expired. isPaid counts on its own, whatever the
        // expiry.
        boolean subscribed = state.isPaid || (state.hasActiveProducts() && !state.isExpired());
        boolean trialRunning = state.hasTrial && !state.isExpired();
        if (subscribed || trialRunning) {
            presenter.finished();
            return;
        }
        // For an account that never had the trial, without offerTrial nothing happens and the
        // presenter is not finished.
        if (!state.hasTrial) {
            if (offerTrial) {
                presenter.showTrialBanner();
            }
            return;
        }
        // Finishing is left to the dismiss listener (kind 0), so it runs however the dialog is
        // closed.
        new AlertDialog.Builder(presenter.getThemedContext())
                .setTitle(R.string.account_status)
                .setMessage(R.string.dlg_inactive_subscription)
                .setPositiveButton(R.string.btn_ok, new TrialDialogListener(presenter, 0))
                .setOnDismissListener(new TrialDismissListener(presenter, 0))
                .show();
    }
}
