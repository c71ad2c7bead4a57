package onboarding;

import com.evsanor.pressreader.android.view.SearchView;

/**
 * The onboarding search field: a changed query searches the titles (and the trackers hear of the
 * search), closing the field goes back to the grid, and submitting drops the keyboard.
 */
public final class SearchQueryListener implements SearchView.SearchListener {
    public final OnboardingFragment fragment;

    public SearchQueryListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQueryChanged(String query) {
        // Queries outside search mode are ignored, so text set while the grid shows starts no
        // search.
        if (fragment.viewModel != null && fragment.isSearchMode()) {
            fragment.viewModel.search(query);
            android.app.Activity activity = fragment.getActivity();
            // The search itself takes the raw query; only a non-blank one reaches the trackers,
            // trimmed, so an emptied field still searches.
            if (query != null && !query.trim().isEmpty() && activity != null) {
                // the search and its results page, for the trackers
                app.analytics.TrackerDispatcher tracker = app.di.AppServices.getInstance().tracker;
                tracker.openPublication(activity, query.trim());
                tracker.openFeedSection(activity, query.trim(), app.analytics.AppNavigator.FeedSection.Onboarding_Titles);
            }
        }
    }

    @Override
    public void onSearchOpened() {
    }

    @Override
    public void onSearchClosed() {
        // Closing the field acts as back, but only while search mode is on.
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
