package listeners;

import android.view.View;

import app.trial2.TrialBannerFragment;

/**
 * "Cancel" on the trial banner: the banner closes and the trial flow ends without a trial.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final TrialBannerFragment fragment;

    public CancelClickListener(TrialBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The session may be absent. The banner closes either way, after the session is told it
        // finished.
        if (fragment.trialSession != null) {
            fragment.trialSession.finished();
        }
        fragment.finish();
    }
}
