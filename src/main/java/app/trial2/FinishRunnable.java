/*
 * RxJava Action that calls finish() on the held fragment when run; the stored index selects a
 * branch, and every value reaches the single default branch.
 */
package app.trial2;

import io.reactivex.functions.Action;

public final class FinishRunnable implements Action {
    public final int switching_field;
    public final TrialBannerFragment fragment;

    public FinishRunnable(TrialBannerFragment fragment, int index) {
        this.switching_field = index;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.switching_field) {
            default:
                this.fragment.finish();
                return;
        }
    }
}
