package app.publications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.core.Resource;
import app.di.AppComponent2;
import app.di.ComponentHolder;
import app.issuesearch.IssueSearchService;
import app.payment2.BaseFragment2;
import app.search.SearchViewModel2;
import search.SearchSuggestion;
import sections.ArticleBlock;

/**
 * The search screen: a search field over the trending tags (the suggestions); a typed query lists,
 * once typing pauses, the titles, their recent issues, the articles, books and interests that
 * match it, each under its header (more articles as the list nears its end), or says that nothing
 * matched. The screen's states reach its views through SearchObserver.
 */
public final class SearchHostFragment extends BaseFragment2 {
    public SearchViewModel2 viewModel;
    public SearchView searchView;
    public SearchSuggestionsView suggestionsView;
    /** The results of a query, shown in place of the suggestions while a query is typed. */
    public View emptyView;
    /** The line over the results: what went wrong, or that the query matched nothing. */
    public View loadingView;
    /** The rows of the titles and articles found. */
    public LinearLayout resultsView;
    /** The number of articles that the last further page was asked on from. */
    private int pagedAt = -1;

    public SearchHostFragment() {
        super();
    }

    public SearchHostFragment(Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        Context context = container.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        searchView = new SearchView(context);
        searchView.setId(R.id.search_search);
        root.addView(searchView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LoadingStatusView status = new LoadingStatusView(context);
        status.setId(R.id.search_loading_status_view);
        root.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingView = new TextView(context);
        root.addView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        // near the end of the list, the next page of articles
        scroll.setOnScrollChangeListener((view, x, y, oldX, oldY) -> {
            View last = scroll.getChildAt(0);
            int loaded = viewModel.foundArticles().size();
            // a full page may have a further one; each size is asked on from once
            if (last != null && y + scroll.getHeight() >= last.getHeight() - scroll.getHeight() / 2
                    && loaded > 0 && loaded % viewModel.maxSearchItems == 0 && loaded != pagedAt) {
                pagedAt = loaded;
                viewModel.loadMoreArticles();
            }
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        suggestionsView = new SearchSuggestionsView(context);
        content.addView(suggestionsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        resultsView = new LinearLayout(context);
        resultsView.setOrientation(LinearLayout.VERTICAL);
        emptyView = resultsView;
        content.addView(resultsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scroll.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (viewModel == null) {
            ViewModelProvider.Factory factory = ((AppComponent2) ComponentHolder.instance.component).factoryProvider.get();
            viewModel = new ViewModelProvider(this, factory).get(SearchViewModel2.class);
            viewModel.loadSuggestions();
        }
        viewModel.sectionsSource.observe(getViewLifecycleOwner(), new SearchObserver(this, 0));
        viewModel.sectionItems.observe(getViewLifecycleOwner(), new SearchObserver(this, 1));
        viewModel.searching.observe(getViewLifecycleOwner(), new SearchObserver(this, 2));
        viewModel.emptyState.observe(getViewLifecycleOwner(), new SearchObserver(this, 3));
        viewModel.loadingState.observe(getViewLifecycleOwner(), new SearchObserver(this, 4));
        viewModel.searchText.observe(getViewLifecycleOwner(), new SearchObserver(this, 5));
        viewModel.selectedBook.observe(getViewLifecycleOwner(), new SearchObserver(this, 6));
        viewModel.found.observe(getViewLifecycleOwner(), value -> showResults());
        viewModel.repository.issuesResult.observe(getViewLifecycleOwner(), value -> showResults());
        viewModel.bookResults.observe(getViewLifecycleOwner(), value -> showResults());
        viewModel.bookSections.observe(getViewLifecycleOwner(), value -> showResults());
        viewModel.searchResultsState.observe(getViewLifecycleOwner(), value -> showResults());
        suggestionsView.onSuggestionClick = query -> {
            searchView.setText(query);
            return null;
        };
        searchView.setText(viewModel.lastSearchTerm);
        searchView.showExpanded();
        searchView.setShowBackIcon(true);
        searchView.setOnBackClick(() -> {
            getRouter().popController(this);
            return null;
        });
        searchView.setListener(new SearchView.SearchListener() {
            @Override
            public void onQueryChanged(String query) {
                pagedAt = -1;
                viewModel.search(query);
            }

            @Override
            public void onSearchOpened() {
            }

            @Override
            public void onSearchClosed() {
                viewModel.search("");
            }

            @Override
            public void onSearchSubmitted() {
                searchView.hideKeyboard();
            }
        });
        showResults();
        return root;
    }

    /** The titles and the articles found, or why there are none. */
    private void showResults() {
        if (resultsView == null) {
            return;
        }
        resultsView.removeAllViews();
        ((TextView) loadingView).setText("");
        Resource<List<Object>> found = viewModel.found.getValue();
        if (viewModel.lastSearchTerm.isEmpty() || !(found instanceof Resource.Success || found instanceof Resource.Error)) {
            return;
        }
        Resource<Boolean> state = viewModel.searchResultsState.getValue();
        if (state instanceof Resource.Error) {
            // nothing matched (or the search failed): the message takes the place of the lists
            ((TextView) loadingView).setText(((Resource.Error) state).message);
            return;
        }
        List<CatalogItem> titles = viewModel.foundTitles();
        if (!titles.isEmpty()) {
            addRow(getString(R.string.search_publications), true);
            for (CatalogItem title : titles) {
                addRow(title.getTitle(), false);
            }
        }
        List<IssueSearchService.IssueResult> issues = viewModel.recentIssues();
        if (!issues.isEmpty()) {
            addRow(getString(R.string.search_recent_issues), true);
            DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            for (IssueSearchService.IssueResult issue : issues) {
                Date date = issue.issue.getIssueDate();
                addRow(issue.issue.getTitle() + (date == null ? "" : ", " + format.format(date)), false);
            }
        }
        List<Object> articles = viewModel.foundArticles();
        if (!articles.isEmpty()) {
            addRow(getString(R.string.search_articles), true);
            for (Object article : articles) {
                addRow(((ArticleBlock) article).article.title, false);
            }
        }
        Resource<List<Book>> books = viewModel.bookResults.getValue();
        if (books instanceof Resource.Success && !books.getData().isEmpty()) {
            addRow(getString(R.string.search_books), true);
            for (Book book : books.getData()) {
                addRow(book.title, false);
            }
        }
        Resource<List<SearchSuggestion>> interests = viewModel.bookSections.getValue();
        if (interests instanceof Resource.Success && !interests.getData().isEmpty()) {
            addRow(getString(R.string.search_interests), true);
            for (SearchSuggestion interest : interests.getData()) {
                addRow(interest.title, false);
            }
        }
    }

    private void addRow(String text, boolean header) {
        TextView row = new TextView(resultsView.getContext());
        row.setText(text);
        if (header) {
            row.setAllCaps(true);
        }
        resultsView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);
        searchView = null;
        suggestionsView = null;
        emptyView = null;
        loadingView = null;
        resultsView = null;
    }
}
