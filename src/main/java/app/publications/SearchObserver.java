/*
 * Applies LiveData changes of the search screen to its SearchHostFragment, and the constructor's
 * type decides how each value is cast. Types 0 and 1 cover suggestion sections, 2 a
 * loading-visibility flag, 3 a collapse event, 4 search progress and 5 a message; any other type
 * expects a Book. The two suggestion branches ignore the delivered value and read the view model's
 * current value instead. They then show its loading state and, once the suggestions view is laid
 * out, its items. The message and book branches set a view model value to null after acting.
 * Branches that read the view model throw when it is not initialized.
 */
package app.publications;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.core.Resource;
import app.core.ViewExtensionsKt;
import app.di.AppServices;
import app.model.SuggestionItem;
import app.search.SearchViewModel2;
import app.suggestions.ShowSuggestionsAction;
import kotlin.jvm.internal.Intrinsics;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import publications.PublicationsAdapter;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;
import java.util.List;

/**
 * One observer class for several LiveData streams of the search screen; {@code type} picks the stream.
 */
public final class SearchObserver implements Observer {
    /**
     * Picks the branch of onChanged. The observed stream must deliver the type that branch casts
     * to, or the cast fails.
     */
    public final int type;
    public final SearchHostFragment searchFragment;

    public SearchObserver(SearchHostFragment searchFragment, int type) {
        this.type = type;
        this.searchFragment = searchFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (type) {
            case 0: {
                final SearchHostFragment searchFragment = this.searchFragment;
                final Resource sections = (Resource) obj;
                Intrinsics.checkNotNullParameter(searchFragment, "this$0");
                final View safeSuggestionsView = searchFragment.getView();
                // The delivered value is not used; sectionsSource is read directly, so the branch
                // shows whatever it holds now. Without a view or a current value nothing changes.
                final SearchViewModel2 viewModel = searchFragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                final Resource<List<SuggestionItem>> resourcesSection = viewModel.sectionsSource.getValue();
                if (safeSuggestionsView != null && resourcesSection != null) {
                    ViewExtensionsKt.showLoadingStatus(resourcesSection, (LoadingStatusView) safeSuggestionsView.findViewById(R.id.search_loading_status_view), null);
                    final List<SuggestionItem> resourcesSections = resourcesSection.getData();
                    if (resourcesSections != null) {
                        final SearchSuggestionsView suggestionsView = searchFragment.suggestionsView;
                        if (suggestionsView != null) {
                            // ShowSuggestionsAction waits until the suggestions view is laid out.
                            // With null data the loading status is still updated, but no items are
                            // shown.
                            ViewExtensionsKt.whenLaidOut(suggestionsView, new ShowSuggestionsAction(suggestionsView, resourcesSections));
                        }
                    }
                }
                return;
            }
            case 1: {
                final SearchHostFragment searchFragment2 = this.searchFragment;
                final Resource sectionItems = (Resource) obj;
                Intrinsics.checkNotNullParameter(searchFragment2, "this$0");
                final View safeSuggestionsView2 = searchFragment2.getView();
                final SearchViewModel2 viewModel2 = searchFragment2.viewModel;
                if (viewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // Same pattern as branch 0 but for sectionItems, which is read again below. Both
                // reads return the LiveData's current value.
                final Resource<List<SuggestionItem>> sectionItem = viewModel2.sectionItems.getValue();
                if (safeSuggestionsView2 != null && sectionItem != null) {
                    final SearchViewModel2 viewModel3 = searchFragment2.viewModel;
                    if (viewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    final Resource<List<SuggestionItem>> sections = viewModel3.sectionItems.getValue();
                    // A finished load without any trending items shows a message instead of the list
                    if (sections instanceof Resource.Success && ((List) ((Resource.Success) sections).data).isEmpty()) {
                        final String string = searchFragment2.getString(R.string.search_no_trending);
                        final LoadingStatusView loadingStatusView2 = (LoadingStatusView) safeSuggestionsView2.findViewById(R.id.search_loading_status_view);
                        if (loadingStatusView2 != null) {
                            // The message takes the place of the usual loading status, and the
                            // suggestion list is left untouched.
                            LoadingStatusView.showMessage(loadingStatusView2, string, false, 2, null);
                        }
                    } else {
                        // Any other state takes the same status-and-suggestions path as branch 0.
                        ViewExtensionsKt.showLoadingStatus(sectionItem, (LoadingStatusView) safeSuggestionsView2.findViewById(R.id.search_loading_status_view), null);
                        final List<SuggestionItem> resourceSections = sectionItem.getData();
                        if (resourceSections != null) {
                            final SearchSuggestionsView suggestionsView2 = searchFragment2.suggestionsView;
                            if (suggestionsView2 != null) {
                                ViewExtensionsKt.whenLaidOut(suggestionsView2, new ShowSuggestionsAction(suggestionsView2, resourceSections));
                            }
                        }
                    }
                }
                return;
            }
            case 2: {
                final SearchHostFragment searchFragment4 = this.searchFragment;
                final Boolean isVisible = (Boolean) obj;
                Intrinsics.checkNotNullParameter(searchFragment4, "this$0");
                final SearchViewModel2 viewModel4 = searchFragment4.viewModel;
                if (viewModel4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                final PublicationsAdapter.Filter filterValue = viewModel4.publicationChanges.getValue();
                // A filter counts only when one is set and it is not All.
                final boolean filter = filterValue != null && filterValue != PublicationsAdapter.Filter.All;
                final View emptyView = searchFragment4.emptyView;
                if (emptyView != null) {
                    Intrinsics.checkNotNullExpressionValue(isVisible, "isVisible");
                    // 8 is View.GONE and 0 is View.VISIBLE. The empty view hides only when the
                    // flag is false and no filter counts. Flag false with filter All: empty
                    // hidden, loading hidden, suggestions shown. Flag false with another filter:
                    // the empty view stays shown. Flag true: empty and loading shown, suggestions
                    // hidden.
                    emptyView.setVisibility(!isVisible && !filter ? 8 : 0);
                }
                final View loadingView = searchFragment4.loadingView;
                if (loadingView != null) {
                    Intrinsics.checkNotNullExpressionValue(isVisible, "isVisible");
                    loadingView.setVisibility(isVisible ? 0 : 8);
                }
                final SearchSuggestionsView suggestionsView3 = searchFragment4.suggestionsView;
                if (suggestionsView3 != null) {
                    suggestionsView3.setVisibility(isVisible ? 8 : 0);
                }
                return;
            }
            case 3: {
                final SearchHostFragment searchFragment5 = this.searchFragment;
                final Boolean collapseEvent = (Boolean) obj;
                Intrinsics.checkNotNullParameter(searchFragment5, "this$0");
                // Any non-null value counts as a collapse, false included. The keyboard is hidden
                // and the empty state is reset to null.
                if (collapseEvent != null) {
                    final SearchView searchView = searchFragment5.searchView;
                    if (searchView != null) {
                        searchView.hideKeyboard();
                    }
                    final SearchViewModel2 viewModel5 = searchFragment5.viewModel;
                    if (viewModel5 != null) {
                        viewModel5.emptyState.setValue(null);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                return;
            }
            case 4: {
                final SearchHostFragment searchFragment6 = this.searchFragment;
                final Boolean isSearchInProgress = (Boolean) obj;
                Intrinsics.checkNotNullParameter(searchFragment6, "this$0");
                final SearchView searchView2 = searchFragment6.searchView;
                if (searchView2 != null) {
                    // A null value fails this check only when the search view exists.
                    Intrinsics.checkNotNullExpressionValue(isSearchInProgress, "isSearchInProgress");
                    searchView2.setInProgress(isSearchInProgress);
                    return;
                }
                return;
            }
            case 5: {
                final SearchHostFragment searchFragment7 = this.searchFragment;
                final String message = (String) obj;
                Intrinsics.checkNotNullParameter(searchFragment7, "this$0");
                // Null or empty messages are ignored, and that includes the null this branch
                // writes back below.
                if (message == null || message.length() == 0) {
                    return;
                }
                // 1 is Toast.LENGTH_LONG. After the toast, searchText in the view model is set to
                // null.
                Toast.makeText(searchFragment7.getActivity(), message, 1).show();
                final SearchViewModel2 viewModel6 = searchFragment7.viewModel;
                if (viewModel6 != null) {
                    viewModel6.searchText.setValue(null);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            default: {
                final SearchHostFragment searchFragment8 = this.searchFragment;
                final Book book = (Book) obj;
                Intrinsics.checkNotNullParameter(searchFragment8, "this$0");
                // Only a non-null Book opens details. selectedBook is cleared first, and then the
                // book is passed in a Bundle to showBookDetails on the fragment's dialog router.
                if (book != null) {
                    final SearchViewModel2 viewModel7 = searchFragment8.viewModel;
                    if (viewModel7 != null) {
                        viewModel7.selectedBook.setValue(null);
                        final Bundle bundle = new Bundle();
                        bundle.putSerializable("BookDetailsViewController.Book", book);
                        AppServices.getInstance().getAccount().showBookDetails(searchFragment8.getDialogRouter(), bundle);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                return;
            }
        }
    }
}
