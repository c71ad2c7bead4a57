/*
 * Hides the soft keyboard when the search results grid scrolls while the search screen is showing.
 */
package onboarding;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.SearchView;

import model.OnboardingScreen;

import app.publications.picker.PublicationsViewModel;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {

    public final OnboardingFragment fragment;

    public SearchScrollListener(OnboardingFragment onboardingFragment) {
        super();
        this.fragment = onboardingFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only vertical movement counts, and the searchView field is read at each call, so after
        // the view is destroyed nothing happens.
        if (dy != 0) {
            PublicationsViewModel viewModel = fragment.viewModel;

            if (viewModel.destination.getValue() == OnboardingScreen.PublicationsSearch) {
                SearchView searchView = fragment.searchView;
                if (searchView != null) {
                    searchView.hideKeyboard();
                }
            }
        }
    }

}
