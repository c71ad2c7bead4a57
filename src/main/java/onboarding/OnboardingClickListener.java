package onboarding;

import android.view.View;

/**
 * The onboarding screen's buttons, by kind: 0 search opens the search over the titles, 1 the
 * bottom button (Continue, Skip or Done) ends the picker, 2 retry loads the titles again.
 */
public final class OnboardingClickListener implements View.OnClickListener {
    public final OnboardingFragment fragment;
    public final int kind;

    public OnboardingClickListener(OnboardingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Clicks before the view model exists do nothing.
        if (fragment.viewModel == null) {
            return;
        }
        switch (kind) {
            case 0:
                fragment.viewModel.openSearch();
                return;
            case 1:
                fragment.viewModel.onContinue();
                return;
            // Any kind other than 0 and 1 reloads, 2 included.
            default:
                fragment.viewModel.reload();
        }
    }
}
