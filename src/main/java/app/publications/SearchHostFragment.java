/*
 * Builds the search screen in code and wires it to SearchViewModel2. Typing in the search field
 * calls viewModel.search. A change in any of seven result parts calls showResults, which rebuilds
 * the adapter's rows in a fixed order or puts the search's error in the text line. Scrolling near
 * the end of the list asks for more articles once per full page. The updateResult observer reports
 * each query's outcome to the trackers once. The views and the adapter live only from onCreateView
 * to onDestroyView; the view model, pagedAt and trackedQuery outlast them.
 */
package app.publications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.net.TagsResponse;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.adapter.ArticlesScrollListener;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.analytics.SearchAnalytics;
import app.content.ContentItem;
import app.core.RecyclerViewsKt;
import app.core.Resource;
import app.di.AppComponent2;
import app.di.AppServices;
import app.di.ComponentHolder;
import app.issuesearch.IssueSearchService;
import app.model.SuggestionItem;
import app.payment2.BaseFragment2;
import app.reading.ReadingEventData;
import app.search.SearchViewModel2;
import app.ui.callbacks.FlowListener;
import app.util.ServiceAccess;
import articlelaunch.LaunchSource;
import articles.Article;
import articles.ArticleImage;
import datasource.FeedDataSource;
import feed.FeedUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Unit;
import listitems.Block;
import model.ArticleCategory;
import navigation.PageController;
import pages.PageRef;
import pages.TextRegion;

/**
 * The search screen: a search field over the trending tags (the suggestions); a typed query lists,
 * once typing pauses, what it found through the search results' own rows
 * (SearchResultsArticlesView): the query's tags, the titles, their recent issues, the books, the
 * interests and the articles (more as the list nears its end), or says why nothing is listed
 * (the search's state, updateResult). A tap opens what was found; a tag runs its own search. The
 * screen's states reach its views through SearchObserver; it hosts the article rows as their
 * FlowListener.
 */
public final class SearchHostFragment extends BaseFragment2 implements FlowListener {
    /**
     * Obtained on the first onCreateView only and not cleared in onDestroyView, so a recreated
     * view reuses it and the suggestions load once per fragment instance.
     */
    public SearchViewModel2 viewModel;
    /**
     * Its text changes go to viewModel.search through the listener set in onCreateView; on each
     * new view it is filled again from lastSearchTerm.
     */
    public SearchView searchView;
    /**
     * A tapped suggestion is written into the search field, the same way a tapped tag is.
     */
    public SearchSuggestionsView suggestionsView;
    /** The results of a query, shown in place of the suggestions while a query is typed. */
    public View emptyView;
    /** The line over the results: what went wrong, or that the query matched nothing. */
    public View loadingView;
    /** The rows of what the query found. */
    public SearchResultsArticlesView resultsView;
    /**
     * Null before onCreateView and after onDestroyView, which is why showResults checks it first;
     * its disposables hold the bookmark toggles and are cleared when the view goes.
     */
    public SearchResultsArticlesAdapter resultsAdapter;
    /** The number of articles that the last further page was asked on from. */
    private int pagedAt = -1;
    /** The last query whose outcome the trackers heard of. */
    private String trackedQuery;

    /**
     * The no-argument form passes nothing on; the Bundle form hands its arguments to
     * BaseFragment2.
     */
    public SearchHostFragment() {
        super();
    }

    public SearchHostFragment(Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        // Every view below is created in code with the container's context, so no layout file is
        // inflated.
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
        suggestionsView = new SearchSuggestionsView(context);
        scroll.addView(suggestionsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        resultsView = new SearchResultsArticlesView(context);
        // emptyView and resultsView are the same object, so both names point at the one results
        // list.
        emptyView = resultsView;
        // A height of 0 with weight 1 gives the results list whatever height the rows above leave,
        // while the field, status, error line and suggestions wrap their content.
        root.addView(resultsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (viewModel == null) {
            // The factory comes from the application component held by ComponentHolder, so that
            // component must be set up before this screen is shown.
            ViewModelProvider.Factory factory = ((AppComponent2) ComponentHolder.instance.component).factoryProvider.get();
            viewModel = new ViewModelProvider(this, factory).get(SearchViewModel2.class);
            viewModel.loadSuggestions();
        }
        // The adapter reads the view model itself. Found titles and issues go to openFound, and a
        // tapped tag is written into the search field so that it runs as a new query.
        resultsAdapter = new SearchResultsArticlesAdapter(viewModel, getViewLifecycleOwner(), this, this::openFound, tag -> {
            searchView.setText(tag);
            return Unit.INSTANCE;
        }, 0);
        resultsView.setAdapter(resultsAdapter);
        resultsView.addOnScrollListener(new ArticlesScrollListener(resultsAdapter));
        // near the end of the list, the next page of articles
        resultsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // For example, with maxSearchItems of 20: at 20 loaded articles, a last visible
                // row within 5 of the end asks for page two, and pagedAt becomes 20. Further
                // scrolling at 20 asks nothing more. At 40 loaded, page three is asked. At 35
                // loaded, 35 % 20 is not 0, so the last page was short and nothing more is asked.
                int loaded = viewModel.foundArticles().size();
                // a full page may have a further one; each size is asked on from once
                if (RecyclerViewsKt.findLastVisibleItem(recyclerView) >= resultsAdapter.getItemCount() - 5
                        && loaded > 0 && loaded % viewModel.maxSearchItems == 0 && loaded != pagedAt) {
                    pagedAt = loaded;
                    viewModel.loadMoreArticles();
                }
            }
        });
        // One SearchObserver class follows each of these seven states; the index passed with the
        // fragment tells the instances apart.
        viewModel.sectionsSource.observe(getViewLifecycleOwner(), new SearchObserver(this, 0));
        viewModel.sectionItems.observe(getViewLifecycleOwner(), new SearchObserver(this, 1));
        viewModel.searching.observe(getViewLifecycleOwner(), new SearchObserver(this, 2));
        viewModel.emptyState.observe(getViewLifecycleOwner(), new SearchObserver(this, 3));
        viewModel.loadingState.observe(getViewLifecycleOwner(), new SearchObserver(this, 4));
        viewModel.searchText.observe(getViewLifecycleOwner(), new SearchObserver(this, 5));
        viewModel.selectedBook.observe(getViewLifecycleOwner(), new SearchObserver(this, 6));
        // A change in any of these parts redraws every row through showResults, so the rows always
        // come from the latest value of each part.
        for (LiveData<?> part : Arrays.<LiveData<?>>asList(viewModel.updateResult, viewModel.publicationsResult, viewModel.articlesResult,
                viewModel.repository.issuesResult, viewModel.repository.articleTags, viewModel.bookResults, viewModel.bookSections)) {
            part.observe(getViewLifecycleOwner(), value -> showResults());
        }
        // each query's outcome, once no part of the search loads, reaches the trackers once: the query, and its results when found
        viewModel.updateResult.observe(getViewLifecycleOwner(), state -> {
            String query = viewModel.lastSearchTerm;
            // Sections and books count as loading only when their feature is enabled; otherwise
            // their stale values could hold tracking back for good.
            boolean loading = viewModel.articlesResult.getValue() instanceof Resource.Loading
                    || viewModel.publicationsResult.getValue() instanceof Resource.Loading
                    || viewModel.sectionsEnabled && viewModel.bookSections.getValue() instanceof Resource.Loading
                    || viewModel.booksEnabled && viewModel.bookResults.getValue() instanceof Resource.Loading;
            // For example, query "news" ending in Success is tracked and stored in trackedQuery. A
            // later update for "news", such as one after more articles, is not tracked again. An
            // empty query is never tracked.
            if (!loading && (state instanceof Resource.Success || state instanceof Resource.Error) && !query.isEmpty() && !query.equals(trackedQuery)) {
                trackedQuery = query;
                SearchAnalytics.Companion.trackSearch(getActivity(), null, query);
                if (state instanceof Resource.Success) {
                    // Only a successful search also counts as search results in the session; an
                    // error reports just the query.
                    AppServices.getInstance().appSession.trackSearchResults();
                }
            }
        });
        // an interest found opens its feed
        viewModel.homeFeedSelection.observe(getViewLifecycleOwner(), section -> {
            if (section != null) {
                // The selection is cleared before the category opens, so LiveData does not deliver
                // the same section again and open it a second time when the view is recreated.
                viewModel.homeFeedSelection.setValue(null);
                AppServices.getInstance().getAccount().openCategory(getRouter(), section);
            }
        });
        suggestionsView.onSuggestionClick = query -> {
            searchView.setText(query);
            // The Kotlin callback's return value is not used, so null stands in for Unit here.
            return null;
        };
        // Restoring the last term keeps the query when the view is rebuilt, for example after
        // coming back from an opened article.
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
                // A new query starts its paging over, so its first full page may ask for more even
                // when the old query had paged at the same count.
                pagedAt = -1;
                viewModel.search(query);
            }

            @Override
            public void onSearchOpened() {
            }

            @Override
            public void onSearchClosed() {
                // Closing the field runs the empty query, which leaves showResults with no rows.
                viewModel.search("");
            }

            @Override
            public void onSearchSubmitted() {
                // Submitting only hides the keyboard, because the search already runs on each
                // change of the query.
                searchView.hideKeyboard();
            }
        });
        // Draws the rows from whatever values the view model already holds, such as when the view
        // is rebuilt during a search.
        showResults();
        return root;
    }

    /**
     * The rows of what the query found, each part once it has something, or why nothing is
     * listed: that the query matched nothing, or that the search failed.
     */
    private void showResults() {
        // Observers can call this before the adapter exists, since onCreateView subscribes them
        // before its end.
        if (resultsAdapter == null) {
            return;
        }
        ((TextView) loadingView).setText("");
        List<Block> rows = new ArrayList<>();
        Resource<Boolean> state = viewModel.updateResult.getValue();
        // A failed search lists no rows at all, only the message. An empty query lists nothing
        // either, so only the suggestions remain.
        if (!viewModel.lastSearchTerm.isEmpty() && state instanceof Resource.Error) {
            ((TextView) loadingView).setText(((Resource.Error<Boolean>) state).message);
        } else if (!viewModel.lastSearchTerm.isEmpty()) {
            Resource<List<TagsResponse.ArticleTag>> tags = viewModel.repository.articleTags.getValue();
            // The tags get a header cell first, then one cell per tag value, all inside a single
            // row.
            if (tags instanceof Resource.Success && !tags.getData().isEmpty()) {
                List<SuggestionItem> items = new ArrayList<>();
                items.add(new TagsHeader());
                for (TagsResponse.ArticleTag tag : tags.getData()) {
                    items.add(new ContentItem.ArticleItem(tag.value));
                }
                rows.add(new SearchResultsArticlesView.TagsModel(items));
            }
            if (!viewModel.foundTitles().isEmpty()) {
                // This row carries no titles of its own; the adapter takes them from the view
                // model it was given.
                rows.add(new SearchResultsArticlesView.NewspapersModel());
            }
            List<CatalogItem> issues = new ArrayList<>();
            for (IssueSearchService.IssueResult issue : viewModel.recentIssues()) {
                issues.add(issue.issue);
            }
            if (!issues.isEmpty()) {
                rows.add(new SearchResultsArticlesView.IssuesModel(issues));
            }
            if (hasItems(viewModel.bookResults.getValue())) {
                rows.add(new SearchResultsArticlesView.BooksModel());
            }
            if (hasItems(viewModel.bookSections.getValue())) {
                rows.add(new SearchResultsArticlesView.InterestsModel());
            }
            List<Object> articles = viewModel.foundArticles();
            if (!articles.isEmpty()) {
                rows.add(new SearchResultsArticlesView.SortingModel());
                for (Object article : articles) {
                    // foundArticles is typed as Object, so each entry must be a Block or this cast
                    // throws ClassCastException.
                    rows.add((Block) article);
                }
            }
        }
        // The whole list of rows is replaced on each call; it is never patched in place.
        resultsAdapter.setItems(rows);
    }

    private static boolean hasItems(Resource<? extends List<?>> part) {
        // False for null, Idle, Loading or Error, and for a Success with an empty list.
        return part instanceof Resource.Success && !part.getData().isEmpty();
    }

    /** The header of the query's tags. */
    private static final class TagsHeader extends SuggestionItem {
        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.search_tags);
        }
    }

    /** A title found opens its details; an issue opens (ordered first when it must be). */
    private void openFound(CatalogItem item, boolean isIssue) {
        PageController pages = AppServices.getInstance().getAccount();
        if (isIssue) {
            pages.showIssue(getRouter(), item.cid, item.serviceName, item.getIssueDate());
        } else {
            pages.openPublication(getRouter(), item.cid);
        }
    }

    // ---- the article rows' listener ----

    @Override
    public void openArticleSection(Article article, ArticleImage scaledDownImage) {
        // The article opens with the last search term and a SEARCH launch source, without a feed
        // to page through.
        if (article != null) {
            AppServices.getInstance().getAccount().openArticle(getRouter(), article, scaledDownImage, (FeedDataSource) null,
                    viewModel.lastSearchTerm, null, null, LaunchSource.SEARCH);
        }
    }

    /** The star of an article: bookmarks it, or removes the bookmark; a reader must sign in first. */
    @Override
    public void showArticleMenu(Article article, View itemView) {
        Service service = ServiceAccess.getService();
        // Without a service, or where bookmarking is not allowed, the reader is sent to sign in
        // and nothing is toggled.
        if (service == null || !FeedUtils.canBookmark(service)) {
            AppServices.getInstance().getAccount().showAuthorization(getDialogRouter(), false, false, null);
            return;
        }
        // The toggle is kept in the adapter's disposables so that onDestroyView disposes it. The
        // list is redrawn after success and after failure alike, so the star always matches the
        // stored state.
        resultsAdapter.getDisposables().add(FeedUtils.toggleBookmark(service, article, () -> Unit.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmarked -> resultsAdapter.notifyDataSetChanged(), error -> resultsAdapter.notifyDataSetChanged()));
    }

    @Override
    public void showError(String errorMsg) {
        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openHomeFeedSection(HomeFeedSection homeFeedSection) {
        AppServices.getInstance().getAccount().openCategory(getRouter(), homeFeedSection);
    }

    /**
     * This screen gives no behaviour to these listener calls.
     */
    @Override
    public void onArticleSelected(Article article) {
    }

    @Override
    public void onPageChanged() {
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void close() {
    }

    @Override
    public void onArticleShare(Article article, View anchorView) {
    }

    @Override
    public void showSearch() {
    }

    @Override
    public void showSettings() {
    }

    @Override
    public void onCategorySelected(ArticleCategory category) {
    }

    @Override
    public void showArticleTitle(Article article, String tocTitle) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void refreshFlow() {
    }

    @Override
    public void openNewspaper(NewspaperInfo newspaperInfo, boolean shouldDodgePaywall) {
    }

    @Override
    public void markArticleRead(Article article) {
    }

    @Override
    public void onReadingEvent(ReadingEventData readingEventData) {
    }

    @Override
    public void onPageLinkClicked(Article article, PageRef pageRef) {
    }

    @Override
    public void openCollections(String collectionName, List<Collection> collections, Collection currCollection) {
    }

    @Override
    public void setFullscreen(boolean full) {
    }

    @Override
    public void onRegionTapped(TextRegion region, View anchorView) {
    }

    @Override
    public void setLastArticleDisplayed(FlowBlockListView blockList, Article article) {
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);
        searchView = null;
        suggestionsView = null;
        emptyView = null;
        loadingView = null;
        resultsView = null;
        // The disposables are cleared before the adapter reference is dropped, so no pending
        // bookmark toggle redraws a list that is gone; the order matters, since the call needs the
        // adapter.
        resultsAdapter.getDisposables().clear();
        resultsAdapter = null;
    }
}
