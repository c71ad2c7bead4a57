/*
 * Feeds text changes from the search box into the search view model: each changed query is pushed
 * onto the search source's queryChanges stream. The close, submit and open callbacks do nothing.
 */
package app.publications;

import com.evsanor.pressreader.android.view.SearchView;

import app.catalog.PublicationsSearchSource;
import app.search.PublicationsSearchViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class SearchQueryListener implements SearchView.SearchListener {
    public final PublicationsSearchController controller;

    public SearchQueryListener(PublicationsSearchController publicationsSearchController) {
        this.controller = publicationsSearchController;
    }

    @Override
    public void onQueryChanged(String str) {
        PublicationsSearchViewModel publicationsSearchViewModel = this.controller.viewModel;
        // viewModel is assigned in onCreateView before this listener is set on the search view, so
        // an unset model here throws rather than dropping the query.
        if (publicationsSearchViewModel != null) {
            PublicationsSearchSource searchSource = publicationsSearchViewModel.searchSource;
            searchSource.queryChanges.onNext(str);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            // Unreachable after throwUninitializedPropertyAccessException, which always throws; kept
            // so the compiler sees this branch end.
            throw null;
        }
    }

    @Override
    public void onSearchClosed() {
    }

    @Override
    public void onSearchSubmitted() {
    }

    @Override
    public void onSearchOpened() {
    }
}
