package onboarding;

import android.view.View;

/**
 * The onboarding search field took the focus: the search page opens.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final OnboardingFragment fragment;

    public SearchFocusListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only a gain of focus outside search mode opens search, so focusing the field again while
        // searching does nothing.
        if (hasFocus && fragment.viewModel != null && !fragment.isSearchMode()) {
            fragment.viewModel.openSearch();
        }
    }
}
