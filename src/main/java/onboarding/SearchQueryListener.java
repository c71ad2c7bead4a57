package onboarding;

import com.evsanor.pressreader.android.view.SearchView;

/**
 * The onboarding search field: a changed query searches the titles, closing the field goes back
 * to the grid, and submitting drops the keyboard.
 */
public final class SearchQueryListener implements SearchView.SearchListener {
    public final OnboardingFragment fragment;

    public SearchQueryListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQueryChanged(String query) {
        if (fragment.viewModel != null && fragment.isSearchMode()) {
            fragment.viewModel.search(query);
        }
    }

    @Override
    public void onSearchOpened() {
    }

    @Override
    public void onSearchClosed() {
        if (fragment.viewModel != null && fragment.isSearchMode()) {
            fragment.viewModel.onBackPressed();
        }
    }

    @Override
    public void onSearchSubmitted() {
        if (fragment.searchView != null) {
            fragment.searchView.hideKeyboard();
        }
    }
}
