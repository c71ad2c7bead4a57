/*
 * Runs a catalog text search and publishes its state as Resource values in resultLiveData,
 * starting from Idle. Typed queries from queries, queryChanges and onQuery go into querySubject;
 * the debounce subscription made in the constructor passes the last one after 300 ms without
 * another to QueryConsumer on the main thread. search() copies the filter with the query and
 * service, marks the result Loading and runs the catalog search, and SearchResultConsumer writes
 * the outcome only while that Loading value is still current, so a superseded search cannot
 * overwrite a newer one.
 */
package app.issuesearch;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.concurrent.TimeUnit;

import androidx.lifecycle.MutableLiveData;
import app.core.Resource;
import app.database.DataRepository;
import filters.ViewSource;
import app.library.view.QueryConsumer;
import app.results.SearchResultMapper;
import app.services.ServiceLocator;
import io.reactivex.Single;
import kotlin.Lazy;
import kotlin.LazyKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.observable.ObservableHide;
import kotlin.jvm.internal.Intrinsics;
import subscription.ui.LiveDataUtil;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.schedulers.Schedulers;

public final class NewspaperSearchViewModel extends app.catalog.PublicationsSearchSource {

    public final boolean ignoreCache;

    public final boolean includeNewspapers;

    public final boolean includeMagazines;

    public final boolean includeSections;

    public final boolean includeArchive;

    public final PublishSubject<String> querySubject;

    /**
     * Resolved on first use by getCatalog, through FilterCatalogSupplier.
     */
    public final Lazy<Object> catalogLazy = LazyKt.lazy(FilterCatalogSupplier.INSTANCE);

    public final ResultHelper resultHelper = new ResultHelper();

    /**
     * search() replaces this with a modified clone instead of changing it; resetFilter swaps in a
     * new default.
     */
    public NewspaperFilter filter = ViewSource.getDefaultFilter();

    public final MutableLiveData<Resource<PublicationsSearchResult>> resultLiveData = new MutableLiveData<>();

    /** The results under the name the title search reads them by. */
    public final MutableLiveData<Resource<PublicationsSearchResult>> searchResults = resultLiveData;

    /**
     * The observer of the latest search; search() disposes the previous one before starting
     * another.
     */
    public Disposable searchJob;

    public Disposable debounceSubscription;

    /** The search state screens read the current filter of: this search itself. */
    public final NewspaperSearchViewModel searchState = this;

    /** The text of the latest search. */
    public String query;

    /** The typed queries under the names the search screens send them to (see onQuery). */
    public final PublishSubject<String> queries = PublishSubject.create();

    {
        // Both sources end in onQuery, so their texts share one debounce.
        queries.subscribe(this::onQuery);
        queryChanges.subscribe(this::onQuery);
    }

    public NewspaperSearchViewModel() {
        // Mask 31 takes every default: ignoreCache false, newspapers, magazines and sections true,
        // archive false.
        this(false, false, false, false, false, 31);
    }

    public NewspaperSearchViewModel(boolean ignoreCache, boolean includeNewspapers, boolean includeMagazines, boolean includeSections, boolean includeArchive, int defaultsMask) {
        // Set bits of defaultsMask select the default value for the matching argument.
        this.ignoreCache = (defaultsMask & 1) != 0 ? false : ignoreCache;
        this.includeNewspapers = (defaultsMask & 2) != 0 ? true : includeNewspapers;
        this.includeMagazines = (defaultsMask & 4) != 0 ? true : includeMagazines;
        this.includeSections = (defaultsMask & 8) != 0 ? true : includeSections;
        this.includeArchive = (defaultsMask & 0x10) != 0 ? false : includeArchive;
        this.querySubject = PublishSubject.create();
        this.resultLiveData.setValue(new Resource.Idle());
        // ObservableHide keeps the subject from being reached through the chain; debounce drops
        // each query followed by another within 300 ms.
        this.debounceSubscription = new ObservableHide<>(this.querySubject).debounce(300L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QueryConsumer(this));
    }

    /**
     * Disposing keeps the old search's consumers from running; nulling makes a repeat call do
     * nothing.
     */
    public final void cancelSearchJob() {
        Disposable disposable = this.searchJob;
        if (disposable != null) {
            if (disposable != null) {
                disposable.dispose();
            }
            this.searchJob = null;
        }
    }

    /**
     * Disposes the debounce chain for good: it is never rebuilt, so later queries no longer reach
     * QueryConsumer.
     */
    public final void cancelAll() {
        Disposable disposable = this.debounceSubscription;
        if (disposable != null) {
            if (disposable != null) {
                disposable.dispose();
            }
            this.debounceSubscription = null;
        }
        cancelSearchJob();
    }

    /**
     * Returns true when a non-Idle result was reset, false when it was already Idle; the filter
     * becomes the default either way.
     */
    public final boolean resetFilter() {
        this.filter = ViewSource.getDefaultFilter();
        if (!(this.resultLiveData.getValue() instanceof Resource.Idle)) {
            LiveDataUtil.reset(this.resultLiveData);
            return true;
        }
        return false;
    }

    public final DataRepository getCatalog() {
        return (DataRepository) this.catalogLazy.getValue();
    }

    /**
     * Uses the filter's first service or, with none, the default service; without either it
     * returns and changes nothing.
     */
    public final void search(String query) {
        Service service;
        if (!this.filter.services.isEmpty())
            service = this.filter.services.get(0);
        else
            service = ServiceLocator.getDefaultService();
        if (service == null) {
            return;
        }
        // A clone, so the filter captured by an earlier search and its SearchResultMapper stays
        // unchanged.
        NewspaperFilter newFilter = this.filter.clone();
        newFilter.query = query;
        this.query = query;
        newFilter.setService(service);
        this.filter = newFilter;

        cancelSearchJob();
        Object d2 = this.resultLiveData.getValue();
        Intrinsics.checkNotNull(d2);
        // Keeps the shown data while loading; the consumers compare against this exact value
        // later.
        Resource.Loading startLoadingValue = Resource.copyLoading((Resource) d2, null, false, 3, null);
        this.resultLiveData.setValue(startLoadingValue);

        Single request = getCatalog().search(newFilter)
                .map(new SearchResultMapper(this, newFilter))
                .observeOn(AndroidSchedulers.mainThread());
        // Kind 0 handles the result, kind 1 the error.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new SearchResultConsumer(this, startLoadingValue, 0), new SearchResultConsumer(this, startLoadingValue, 1));
        request.subscribe(observer);
        this.searchJob = observer;
    }

    /**
     * Changes no results; the next search clones this filter.
     */
    public final void setFilter(NewspaperFilter newspaperFilter) {
        this.filter = newspaperFilter;
    }

    /** Stops the search for good, when its screen goes away. */
    public final void clear() {
        cancelAll();
    }

    /** Queues a typed query; it runs once no other was typed for 300 ms. */
    public final void onQuery(String query) {
        // Null becomes an empty string because RxJava 2 subjects reject null values.
        this.querySubject.onNext(query == null ? "" : query);
    }

    /** Stops the search under way, as the picker leaves its search page. */
    public final void CrashlyticsController2() {
        // Only the running search stops; the debounced query stream keeps working.
        cancelSearchJob();
    }

    /** Stops the search and the queued queries for good. */
    public final void dispose() {
        cancelAll();
    }
}
