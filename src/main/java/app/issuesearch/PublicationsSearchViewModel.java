package app.issuesearch;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.concurrent.TimeUnit;

import androidx.lifecycle.MutableLiveData;
import app.core.Resource;
import filters.ViewSource;
import app.library.view.QueryConsumer;
import app.paging.PageSizeProvider;
import app.search.SearchRepository;
import kotlin.Lazy;
import kotlin.LazyKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.observable.ObservableHide;
import subscription.ui.LiveDataUtil;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.schedulers.Schedulers;

/**
 * Debounces queries by 300 ms and keeps the load-more and search jobs separate so both can be
 * cancelled.
 */
public final class PublicationsSearchViewModel {

    public final int pageSize;

    public final PublishSubject<PublicationsSearchQuery> queryRelay;

    public Disposable loadMoreJob;

    public Disposable searchJob;

    public final Lazy<Object> catalogLazy = LazyKt.lazy(SearchCatalogSupplier.INSTANCE);

    public final SearchRepository searchRepository;

    public NewspaperFilter filter = ViewSource.getDefaultFilter();

    public SearchRepository.SortOrder sortType;

    public final MutableLiveData<Resource<PublicationsSearchResult>> resultLiveData;

    public Disposable queryDisposable;

    /** The catalog search the queries run against, a page of pageSize titles at a time. */
    public final SearchRepository repository = new SearchRepository(new PageSizeProvider(PageSizeProvider.DEFAULT_PAGE_SIZE, 0));

    /** The result grown by loadMore(): the titles of every page loaded so far. */
    public final MutableLiveData<Resource<PublicationsSearchResult>> results = new MutableLiveData<>();

    /** The order the search screen asks for; its queries carry it. */
    public app.sorting.SortOptions.Sorting sorting = app.sorting.SortOptions.Sorting.Relevance;

    /** The search screen's queries, handed on to the debounced queries of onQuery. */
    public final PublishSubject<PublicationsSearchQuery> queries = PublishSubject.create();

    /** The hand-on of queries; disposed when the search screen goes away. */
    public Disposable disposable = queries.subscribe(this::forward);

    private void forward(PublicationsSearchQuery query) {
        this.queryRelay.onNext(query);
    }

    /**
     * Mask bit 1 gives page size 18, which is also passed to the repository's page-size provider.
     */
    public PublicationsSearchViewModel(int pageSize, int defaultsMask) {
        // Bit 1 of defaultsMask selects the default page size.
        if ((defaultsMask & 1) != 0) {
            pageSize = 18;
        }
        this.pageSize = pageSize;
        this.queryRelay = PublishSubject.create();
        this.searchRepository = new SearchRepository(new PageSizeProvider(pageSize, 3));
        this.sortType = SearchRepository.SortOrder.Relevance;
        this.resultLiveData = new MutableLiveData<>();
        this.resultLiveData.setValue(new Resource.Idle());
        // Only the last query within 300 ms is sent on; the result is handled on the main thread.
        this.queryDisposable = new ObservableHide<>(this.queryRelay).debounce(300L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QueryConsumer(this));
    }

    /** Queues a typed query; it runs once no other was typed for 300 ms. */
    public final void onQuery(String text) {
        this.queryRelay.onNext(new PublicationsSearchQuery(text, this.sortType));
    }

    /**
     * Loads the next page of the shown result: the titles of the pages loaded so far and the next
     * one, into results. Does nothing without a shown result or while a page loads.
     */
    public final void loadMore() {
        Resource<PublicationsSearchResult> shown = this.results.getValue() instanceof Resource.Success
                ? this.results.getValue() : this.resultLiveData.getValue();
        if (!(shown instanceof Resource.Success) || this.loadMoreJob != null) {
            return;
        }
        PublicationsSearchResult current = shown.getData();
        final java.util.List<com.evsanor.pressreader.android.core.catalog.CatalogItem> loaded =
                current == null || current.getNewspapers().getData() == null
                        ? java.util.Collections.<com.evsanor.pressreader.android.core.catalog.CatalogItem>emptyList()
                        : current.getNewspapers().getData();
        com.evsanor.pressreader.android.core.Service service = this.filter.getService();
        String text = this.filter.getSearchQuery();
        if (service == null || text == null) {
            return;
        }
        final NewspaperFilter pageFilter = this.repository.filterFor(service, text, 0, this.sortType);
        pageFilter.limit = loaded.size() + this.pageSize;
        Resource.Loading<PublicationsSearchResult> loading = new Resource.Loading<>(current, true);
        this.results.setValue(loading);
        final PublicationsSearchViewModel self = this;
        this.loadMoreJob = api.PublicationRequests.publications(service, pageFilter)
                .subscribeOn(Schedulers.io())
                .map(new mappers.SearchResultMapper(pageFilter, this))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        self.loadMoreJob = null;
                    }
                })
                .subscribe(new app.dispatch.CallbackDispatcher(this, loading, loaded),
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) {
                                if (self.results.getValue() == loading) {
                                    self.results.setValue(new Resource.Error<>("", true, loading.getData(), true));
                                }
                            }
                        });
    }

    public final void cancelPending() {
        Disposable disposable = this.loadMoreJob;
        if (disposable != null) {
            if (disposable != null) {
                disposable.dispose();
            }
            this.loadMoreJob = null;
        }
        Disposable disposable2 = this.searchJob;
        if (disposable2 != null) {
            if (disposable2 != null) {
                disposable2.dispose();
            }
            this.searchJob = null;
        }
    }

    /**
     * Returns true only when a non-Idle result had to be reset; the filter goes back to default
     * either way.
     */
    public final boolean resetSearch() {
        this.filter = ViewSource.getDefaultFilter();
        if (!(this.resultLiveData.getValue() instanceof Resource.Idle)) {
            LiveDataUtil.reset(this.resultLiveData);
            return true;
        }
        return false;
    }

    /** Stops the searches under way and forgets the result and the text searched for. */
    public final void reset() {
        cancelPending();
        resetSearch();
    }

    /** Drops the results shown, so that the next search starts from an empty list. */
    public final void clearResults() {
        LiveDataUtil.reset(this.resultLiveData);
        LiveDataUtil.reset(this.results);
    }
}
