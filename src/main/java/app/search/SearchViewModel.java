/*
 * Holds the state of a publication search screen and decides where the next page comes from.
 * loadMore checks the filter in a fixed order: a book filter loads a page of books through the
 * repository, a filter with cids loads latest issues for the current service, and anything else
 * runs a text search on the search store. Results and statuses reach the view through LiveData
 * fields. RxJava subscriptions are kept in one composite, and onCleared disposes them and clears
 * both stores.
 */
package app.search;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.ArrayList;
import java.util.List;

import app.books.BookRepository;
import app.config2.AppConfig;
import app.core.Resource;
import app.core.ResourceReader;
import app.issuesearch.LatestIssuesRepository;
import app.issuesearch.NewspaperSearchViewModel;
import io.reactivex.schedulers.Schedulers;
import bookerrors.BooksErrorConsumer;
import bookresults.BooksLoadedConsumer;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import livedata.LiveDataStates;
import io.reactivex.android.schedulers.AndroidSchedulers;
import services.CurrentService;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Lazy;
import viewstate.ViewStatus;

public final class SearchViewModel extends androidx.lifecycle.ViewModel implements FilterDataSource {
    public final androidx.lifecycle.MutableLiveData<ViewStatus> status = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<FilterDataSource.FilterData> filterData = new androidx.lifecycle.MutableLiveData<>();
    public String lastQuery;
    /**
     * Kotlin's lazy computes the name from the store's filter on first access and keeps that value
     * afterwards, so later changes to the filter name are not seen.
     */
    public final Lazy filterName = LazyKt.lazy(new FilterNameFunction());
    public final boolean catalogEnabled;
    public final androidx.lifecycle.MutableLiveData<Resource<PublicationsSearchResults>> booksLiveData = new androidx.lifecycle.MutableLiveData<>();
    public final BookRepository booksRepository;
    public Boolean hideActions;
    public Boolean hideExtras;
    /**
     * Starts empty and, like logoUrl, is overwritten by HubTask when an active service exists.
     */
    public String thumbnailUrl = "";
    public String logoUrl;
    public final LatestIssuesRepository latestIssuesRepository = new LatestIssuesRepository(0, 0, 3);
    public final NewspaperSearchViewModel searchStore = new NewspaperSearchViewModel(true, false, false, false, true, 14);
    public final ResourceReader resourcesManager;
    /**
     * Shared with loadBooks; disposing it in onCleared cancels book requests that are still in
     * flight.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Read without null checks by isBooks, hasCids, serviceWithCids and loadBooks, so it has to be
     * assigned before any of them runs.
     */
    public NewspaperFilter filter;
    public LiveData<Resource<PublicationsSearchResults>> searchResult;

    /** The state of a books search: its books and the languages and categories that narrow it. */
    public final androidx.lifecycle.MutableLiveData<Resource<books.BookSearchState>> state = new androidx.lifecycle.MutableLiveData<>();

    /** The token of the next page of books, null on the last page. */
    public String nextPageToken;

    public final class FilterNameFunction extends Lambda implements Function0 {
        public FilterNameFunction() {
            super(0);
        }

        @Override
        public Object invoke() {
            return SearchViewModel.this.searchStore.filter.name;
        }
    }

    public SearchViewModel(BookRepository booksRepository, ResourceReader resourcesManager, AppConfig appConfiguration) {
        this.booksRepository = booksRepository;
        this.resourcesManager = resourcesManager;
        this.catalogEnabled = appConfiguration.catalogSettings.enabled;
    }

    @Override
    public LiveData<FilterDataSource.FilterData> getFilterData() {
        return this.filterData;
    }

    @Override
    public androidx.lifecycle.MutableLiveData<ViewStatus> getStatus() {
        return this.status;
    }

    @Override
    public void onCleared() {
        this.disposables.dispose();
        this.searchStore.clear();
        this.latestIssuesRepository.clear();
    }

    /**
     * Each catalog item becomes a Publication view wrapping a Newspaper, in input order.
     */
    public final List<HubItemView<?>> toHubItems(Resource<List<CatalogItem>> resource) {
        // A resource with null data yields an empty list instead of null.
        Iterable items = (List<CatalogItem>) resource.getData();
        List list;
        if (items == null) {
            list = null;
        } else {
            ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
            for (CatalogItem catalogItem : (Iterable<CatalogItem>) items) {
                // hideActions must be set before this is called, since it is unboxed here;
                // hideExtras drives details, and when unset the details show.
                boolean showActions = !this.hideActions;
                boolean showDetails = this.hideExtras == null || !this.hideExtras;
                HubItem.Newspaper newspaper = new HubItem.Newspaper(catalogItem, false, showActions, showDetails, false, 18, null);
                arrayList.add(new HubItemView.Publication(newspaper));
            }
            list = arrayList;
        }
        return list == null ? EmptyList.INSTANCE : list;
    }

    public final Pair<Service, String> serviceWithCids() {
        Service service = CurrentService.get();
        if (service == null) {
            return null;
        }
        NewspaperFilter newspaperFilter = this.filter;
        String cids;
        if (!newspaperFilter.cids.isEmpty()) {
            // cids takes precedence over cid; for cids a and b the joined string is "a,b", and the
            // negative limit means no truncation.
            cids = CollectionsKt.joinToString(this.filter.cids, ",", "", "", -1, "...", null);
        } else {
            cids = this.filter.cid;
            if (cids == null) {
                // Returns null when there is no current service or when neither cids nor a cid is
                // set, and loadMore then loads nothing.
                return null;
            }
        }
        return new Pair<>(service, cids);
    }

    public final LiveData<Resource<PublicationsSearchResults>> getSearchResult() {
        return this.searchResult;
    }

    public final boolean isBooks() {
        return this.filter.type == CatalogItem.Type.Book;
    }

    public final boolean hasCids() {
        String cid = this.filter.cid;
        boolean result = true;
        if (cid == null) {
            // The result is true when a cid is set or when the cids list is non-empty.
            if (this.filter.cids.isEmpty()) {
                result = false;
            }
        }
        return result;
    }

    // A null continuation token starts the book list from the first page
    public final void loadBooks(String continuationToken) {
        // Captured before setLoading replaces the value, so the results consumer receives the
        // previous books resource along with the token.
        Resource<PublicationsSearchResults> currentBooksValue = this.booksLiveData.getValue();
        LiveDataStates.setLoading(null, false, 3, this.booksLiveData);
        BookRepository repository = this.booksRepository;
        NewspaperFilter newspaperFilter = this.filter;
        // The repository call runs on the io scheduler, and both consumers are invoked on the main
        // thread.
        Disposable disposable = repository.getBooks(newspaperFilter, continuationToken, 20).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BooksLoadedConsumer(continuationToken, currentBooksValue, this), new BooksErrorConsumer(this, continuationToken));
        this.disposables.add(disposable);
    }

    /**
     * The query is used only by the text-search branch; books continue from nextPageToken whatever
     * the query is.
     */
    public final void loadMore(String query) {
        if (isBooks()) {
            // Books are checked first, so a book filter that also has cids still loads books.
            loadBooks(this.nextPageToken);
        } else if (hasCids()) {
            Pair<Service, String> param = serviceWithCids();
            if (param != null) {
                LatestIssuesRepository.load(this.latestIssuesRepository, param, null, 2);
            }
        } else {
            this.searchStore.search(query);
        }
    }

    public final void setSearchResult(LiveData<Resource<PublicationsSearchResults>> searchResult) {
        this.searchResult = searchResult;
    }
}
