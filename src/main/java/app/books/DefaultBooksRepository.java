/*
 * Serves the book catalog, the account's licensed books and book purchases as RxJava Single
 * requests to the books, licensing, content and purchase endpoints. Page requests from
 * fetchBookPage go through loadBooks, which first obtains the account's effective books, from
 * cachedBooks or loadEffectiveBooks. It then hands paging to a query lambda chosen by section
 * type, which ends in queryBooks. Mutable fields shared across calls hold results: books is the
 * banner list filled by refresh, booksAvailable stores the availability check, and featuredResult
 * tracks the featured page started by observeResult. clear() resets these, except cachedBooks, and
 * disposes in-flight subscriptions.
 */
package app.books;

import app.config.ResponseMapper;

import io.reactivex.Single;

import kotlin.collections.EmptyList;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Catalog;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookContent;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;
import com.evsanor.pressreader.android.core.catalog.books.model.PagedResultMetadata;
import com.evsanor.pressreader.android.core.catalog.books.model.search.SearchCategory;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import subscription.ui.Mappers;

import fd.BooksApi;
import fd.ContentApi;
import licensing.LicenseApi;
import fd.LicenseResponseMapper;
import fd.ServiceHelper;

import gd.Endpoints;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import filters.ViewSource;

import app.di.AppServices;

import io.reactivex.internal.operators.single.SingleMap;

import app.books.access.BookPurchaseState;

import app.handlers.ActionCallback;
import app.handlers.AppLog;

import app.core.Resource;

import y9.RequestMapper;

import app.theme.Strings;

public final class DefaultBooksRepository implements BookRepository {

    /**
     * Catalog search, next-page and single-book requests go through this API; searchBooks,
     * queryBooks, hasMorePages and loadBookDetails all use it.
     */
    public final BooksApi api;
    public final LicenseApi licenseApi;
    public final ContentApi contentApi;
    /**
     * Supplies the current service for the licensing and purchase requests, and is handed to
     * LicenseResponseMapper.
     */
    public final ServiceHelper serviceHelper;

    /**
     * Banner books set by refresh and returned as-is by getActiveBooks; stays empty until refresh
     * gets at least four featured books.
     */
    public List<Book> books = EmptyList.INSTANCE;
    /**
     * Books from the account's effective licenses; while it is null, loadBooks fetches them
     * through loadEffectiveBooks and isInLibrary answers false. clear() does not reset it.
     */
    public List<Book> cachedBooks;
    /**
     * State of the featured page: observeResult starts only from Idle and sets it to loading, so
     * repeated calls are ignored until clear() puts it back to Idle.
     */
    public Resource<BookPagedResult> featuredResult = new Resource.Idle<>();
    /**
     * Stored answer of hasMorePages; once it holds Exists, the network check is skipped.
     */
    public Resource<Boolean> booksAvailable = new Resource.Idle<>();

    /**
     * Holds the observeResult subscriptions so clear() can cancel them.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * The books tables of the local database, dropped once their lifetime has passed.
     */
    public final BooksLocalDataSource localDataSource = new BooksLocalDataSource(AppServices.getInstance());

    public DefaultBooksRepository(
        BooksApi api,
        LicenseApi licenseApi,
        ContentApi contentApi,
        ServiceHelper serviceHelper
    ) {
        this.api = api;
        this.licenseApi = licenseApi;
        this.contentApi = contentApi;
        this.serviceHelper = serviceHelper;
    }

    @Override
    public void clear() {
        books = EmptyList.INSTANCE;
        // CompositeDisposable.clear() disposes the pending subscriptions but leaves the container
        // usable, so later observeResult calls can add to it again.
        disposables.clear();
        // Back to Idle so the next hasMorePages call queries again and observeResult may start a
        // new load.
        booksAvailable = new Resource.Idle<>();
        featuredResult = new Resource.Idle<>();
    }

    @Override
    public synchronized boolean hasMorePages() {
        boolean booksReadEnabled = AppServices.getInstance().getSettings().config.enabled;
        Endpoints endpoint = Endpoints.BOOKS;

        AppLog.debug("BOOK", "DefaultBooksRepository | isBooksAvailable | param == "
            + booksReadEnabled + " | url == " + endpoint.getUrl());

        // A previously computed answer is reused
        if (booksAvailable instanceof Resource.Exists) {
            return ((Resource.Exists<Boolean>) booksAvailable).value;
        }

        booksReadEnabled = AppServices.getInstance().getSettings().config.enabled;
        String endPoint = endpoint.getUrl();
        // Books count as reachable only when the endpoint URL is non-null and non-empty. With
        // books disabled or no URL, false is returned and nothing is stored, so the check repeats
        // on every call.
        boolean connectionSet = (endPoint != null && endPoint.length() > 0);

        boolean available = false;

        if (booksReadEnabled && connectionSet) {

            try {
                // blockingGet waits on the calling thread for a search with page size 0 and no
                // text; any error it raises is caught below.
                BookPagedResult items = BooksApi.searchWithDefaults(api, 0, null, null, null, null, null, null, 126)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .blockingGet();
                PagedResultMetadata metadata = items.metadata;
                int pages = 0;
                // Example: totalCount 12 gives pages 12 and the answer true; missing metadata or a
                // missing totalCount leaves pages at 0 and the answer false.
                if (metadata != null && metadata.totalCount != null) {
                    pages = metadata.totalCount;
                }
                available = pages > 0;
                booksAvailable = new Resource.Exists<>(available, false, 2);
            } catch (Exception e) {
                // A failed search is stored as false too, so the catalog is not queried again
                // until clear().
                booksAvailable = new Resource.Exists<>(false, false, 2);
            }
        }

        return available;
    }

    @Override
    public void refresh() {
        AppLog.info("BOOK", "loadBooksForBannerSync");
        try {
            // Blocks the caller until four featured books are fetched with the default filter and
            // no page token.
            BookPagedResult result = queryBooks(
                4, null, ViewSource.defaultFilter(), kotlin.collections.CollectionsKt.listOf(SearchCategory.featured)).blockingGet();
            List<Book> list = result.items;
            // Fewer than four items, or a null list, leave the banner empty. Example: 3 items give
            // EmptyList, while 4 or more are kept as returned.
            books = (list != null ? list.size() : 0) < 4 ? EmptyList.INSTANCE : result.items;
        } catch (Throwable throwable) {
            // On failure books keeps its earlier value and only the message is logged, as an empty
            // string when the throwable has none.
            String stack = throwable.getMessage();
            AppLog.error(
                "DefaultBooksRepository",
                stack != null ? stack : ""
            );
        }
    }

    @Override
    public Single<BookPurchaseState> getBookInfo(final Book book) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(book, "book");

        final Integer id = book.id;
        // A book without an id is answered at once with the empty purchase state, and no licensing
        // request is made.
        if (id == null) {
            return new io.reactivex.internal.operators.single.SingleJust<>(BookPurchaseState.EmptyPurchaseState.INSTANCE);
        }

        String url = Endpoints.LICENSING.getUrl();
        // GET on the book's effective licenses, with a missing licensing URL sent as an empty
        // base. The response goes through LicenseResponseMapper, and BookLicenseMapper then turns
        // it, together with the book, into the purchase state.
        Single license = new ApiRequest(url == null ? "" : url, serviceHelper.serviceManager.getCurrentService(),
            "v1/books/" + id + "/licenses/effective").get().map(new LicenseResponseMapper(serviceHelper, 1));
        return new io.reactivex.internal.operators.single.SingleFlatMap<>(license, new app.trial.BookLicenseMapper(this, book));
    }

    @Override
    public Single<BookPagedResult> fetchBookPage(NewspaperFilter filter,
                                              String pageToken, int pageSize) {
        // Any category other than Book gets an empty page right away, without a request.
        if (filter.category != Catalog.AnalyticsCategory.Book) {
            return new io.reactivex.internal.operators.single.SingleJust<>(new BookPagedResult(null, null, null, 7, null));
        }

        NewspaperFilter.Section section1 = filter.section;
        NewspaperFilter.Section.Type type1 = section1 == null ? null : section1.type;
        // A Book filter without a section type is an error thrown directly from this call, not
        // delivered through the Single.
        if (type1 == null) {
            throw new IllegalStateException("Book type should have filter.");
        }

        // Each section type picks the search categories for the first page: new releases, just
        // added, featured, or an empty category list for ALL.
        switch (type1) {
            case NEWS_RELEASES:
                return loadBooks(pageSize, pageToken, filter,
                    (size, token, filter1) -> {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filter1, "filter");
                        return queryBooks(size, token, filter1, kotlin.collections.CollectionsKt.listOf(SearchCategory.newreleases));
                    });
            case JUST_ADDED:
                return loadBooks(pageSize, pageToken, filter,
                    (size, token, filter1) -> {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filter1, "filter");
                        return queryBooks(size, token, filter1, kotlin.collections.CollectionsKt.listOf(SearchCategory.justadded));
                    });
            case FEATURED:
                return loadBooks(pageSize, pageToken, filter,
                    (size, token, filter1) -> {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filter1, "filter");
                        return queryBooks(size, token, filter1, kotlin.collections.CollectionsKt.listOf(SearchCategory.featured));
                    });
            case ALL:
                return loadBooks(pageSize, pageToken, filter,
                    (size, token, filter1) -> {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filter1, "filter");
                        return queryBooks(size, token, filter1, EmptyList.INSTANCE);
                    });
            default:
                throw new IllegalStateException("Book type should have filter.");
        }
    }

    @Override
    public void observeResult(final int page, final Function1<? super Resource<BookPagedResult>, kotlin.Unit> callback) {
        // Only an Idle state starts a load; while a load is running or after a result, the call
        // returns without ever invoking the callback.
        if (!(featuredResult instanceof Resource.Idle)) {
            return;
        }

        // Marked as loading before the request starts, so a second call made meanwhile is turned
        // away by the check above.
        final Resource<BookPagedResult> loadingResult = Resource.loading(featuredResult, null, false, 3, null);
        featuredResult = loadingResult;

        // The section type is FEATURED, so fetchBookPage serves this filter through its FEATURED
        // branch when the filter's category is Book. The page argument below is passed as the page
        // size.
        NewspaperFilter filter = ViewSource.createFilter(null,
            new NewspaperFilter.Section(NewspaperFilter.Section.Type.FEATURED, null, null, null, null, 30), 1);
        // The request runs on a background scheduler and results are delivered on the scheduler
        // from AndroidSchedulers.mainThread().
        Single<BookPagedResult> request = fetchBookPage(filter, null, page)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        // Success is delivered to ActionCallback wrapping the caller's callback, and errors go to
        // BookResultConsumer.
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new ActionCallback(this, callback), new BookResultConsumer(this, 0));
        request.subscribe(observer);
        // Registered so that clear() disposes it if the page has not arrived yet.
        disposables.add(observer);
    }

    @Override
    public Single<kotlin.Unit> purchaseBook(BookPurchaseProduct bookPurchaseProduct) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bookPurchaseProduct, "bookPurchaseProduct");
        String url = Endpoints.PURCHASE.getUrl();
        // A missing purchase URL is sent as an empty base URL.
        if (url == null) {
            Strings.empty(kotlin.jvm.internal.StringCompanionObject.INSTANCE);
            url = "";
        }
        Service service = serviceHelper.serviceManager.getCurrentService();
        // POST to the checkout path, with the product token sent as ProductToken in a JSON body.
        ApiRequest request = new ApiRequest(url, service, "v1/purchase/checkout");
        JsonObject object = new JsonObject();
        object.addProperty("ProductToken", bookPurchaseProduct.productToken);
        // After a successful checkout the effective books are loaded again. The reload's own
        // result is replaced by the checkout's Unit and its errors are swallowed, so only a failed
        // checkout fails the returned Single.
        request.setBody(object);
        // the bought book joins the library as the account's other books did: its licenses are read again
        return request.post().map(Mappers.TO_UNIT).flatMap(done -> ((Single<Object>) loadEffectiveBooks())
                .map(books -> done).onErrorReturnItem(done));
    }

    @Override
    public boolean isInLibrary(app.downloads.BookItem trendingItem) {
        // Matches by productId against cachedBooks, so the answer stays false until the effective
        // books are loaded; Intrinsics.areEqual also counts two null productIds as equal.
        List<Book> cached = cachedBooks;
        if (cached == null || cached.isEmpty()) {
            return false;
        }
        for (Book book : cached) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(book.productId, trendingItem.book.productId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<Book> getActiveBooks() {
        // Returns the field itself: the banner list from refresh, or an empty list.
        return books;
    }

    @Override
    public Single<BookPagedResult> searchBooks(String query, int pageSize,
                                            String pageToken) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(query, "query");

        // With a page token, the query is ignored and the next page is fetched by token; otherwise
        // a new search starts with the query and page size.
        return pageToken != null
            ? api.getNextPage(pageSize, pageToken)
            : BooksApi.searchWithDefaults(api, pageSize, query, null, null, null, null, null, 124);
    }

    /**
     * Fetches a catalog page for a filter. With a page token, filter and categories are ignored
     * and the next page is fetched. Otherwise a search with an empty text query is built from the
     * filter: each present value is wrapped in a one-item list and each absent one is sent as
     * null. Example: a section with categoryId 5 and no genreId sends [5] and null. A tag is sent
     * only when both tagId and tagName are set, as one (id, name) pair.
     */
    public final Single<BookPagedResult> queryBooks(
        int pageSize, String pageToken,
        NewspaperFilter filter, List<? extends SearchCategory> categories) {
        if (pageToken != null) {
            return api.getNextPage(pageSize, pageToken);
        }
        Strings.empty(kotlin.jvm.internal.StringCompanionObject.INSTANCE);
        return api.search(pageSize, "",
            (filter.section != null && filter.section.categoryId != null
                ? kotlin.collections.CollectionsKt.listOf(filter.section.categoryId.intValue()) : null),
            (filter.section != null && filter.section.genreId != null
                ? kotlin.collections.CollectionsKt.listOf(filter.section.genreId.intValue()) : null),
            (filter.language != null && filter.language.code != null ? kotlin.collections.CollectionsKt.listOf(filter.language.code) : null),
            (filter.section != null ? (filter.section.tagId != null && filter.section.tagName != null
                ? kotlin.collections.CollectionsKt.listOf(new kotlin.Pair<>(filter.section.tagId, filter.section.tagName))
                : null) : null),
            categories);
    }

    @Override
    public Single<Book> loadBookDetails(final Book book) {
        // Fetches the full book by its productId; no other field of the given book is used.
        return api.getBook(book.productId);
    }

    @Override
    public Single<License> getLicense(Book book, boolean aFree) {
        final BookContent content = book.content;
        final BookContent freeContent = book.freeContent;

        // When aFree is set and a free-content id is present, that id is used; otherwise the full
        // content id is used, or an empty string when that is missing. Example: aFree true with
        // freeContent.id null falls back to content.id.
        final String contentId = aFree && freeContent != null && freeContent.id != null
            ? freeContent.id
            : (content != null && content.id != null ? content.id : "");

        // With no usable content id, the Single fails with "No content" before any request is
        // made.
        if (contentId == null || contentId.length() == 0) {
            Throwable e = new Throwable("No content");
            return new io.reactivex.internal.operators.single.SingleError<>(io.reactivex.internal.functions.Functions.justCallable(e));
        }

        // POST to the content's license path, with the device key sent as deviceKey in a JSON
        // body; RequestMapper with the content API maps the response.
        ApiRequest request = new ApiRequest(Endpoints.CONTENT.getUrl(),
            contentApi.serviceManager.getCurrentService(), "v1/content/" + contentId + "/license");
        JsonObject object = new JsonObject();
        object.addProperty("deviceKey", String.valueOf(contentApi.deviceInfo.getDeviceKey()));
        request.setBody(object);
        return request.post().map(new RequestMapper(contentApi));
    }

    public final Single<BookPagedResult> loadBooks(
        int pageSize, String pageToken,
        NewspaperFilter filter,
        Function3<? super Integer, ? super String, ? super NewspaperFilter, ? extends Single<BookPagedResult>> request) {

        // Reads cachedBooks once; any non-null list, even an empty one, is reused instead of
        // asking the licensing service again.
        final List<Book> cached = cachedBooks;
        final Single effectiveBooksRequest;
        if (cached != null) {
            effectiveBooksRequest = new io.reactivex.internal.operators.single.SingleJust<>(cached);
        } else {
            effectiveBooksRequest = loadEffectiveBooks();
        }

        // The effective books pass through Mappers.BOOK_LIST, then BookPageMapper, then
        // CachedBookPageMapper, which receives the per-section request lambda together with the
        // page size, token and filter.
        SingleMap mapped = new SingleMap<>(effectiveBooksRequest, Mappers.BOOK_LIST);
        io.reactivex.internal.operators.single.SingleFlatMap page = new io.reactivex.internal.operators.single.SingleFlatMap<>(mapped, new BookPageMapper(this, pageSize, pageToken, filter));
        return new io.reactivex.internal.operators.single.SingleFlatMap<>(page, new CachedBookPageMapper(request, pageSize, pageToken, filter, this));
    }

    /**
     * The books of the account's effective licenses, kept in cachedBooks; those that the library
     * lacks are added to it.
     */
    final Single loadEffectiveBooks() {
        // Effective licenses are resolved one by one into books
        String url = Endpoints.LICENSING.getUrl();
        // GET on all of the account's effective licenses, with a missing licensing URL sent as an
        // empty base.
        Single licenses = new ApiRequest(url == null ? "" : url, serviceHelper.serviceManager.getCurrentService(),
            "v1/licenses/effective").get().map(new LicenseResponseMapper(serviceHelper, 0));
        // TO_ACTIVE_BOOKS turns the license response into a stream of items, each of which is then
        // resolved by RequestMapper.
        io.reactivex.internal.operators.mixed.SingleFlatMapObservable licensedItems = new io.reactivex.internal.operators.mixed.SingleFlatMapObservable<>(licenses, ResponseMapper.TO_ACTIVE_BOOKS);
        RequestMapper bookMapper = new RequestMapper(this);
        io.reactivex.internal.functions.ObjectHelper.verifyPositive(2, "prefetch");
        // concatMapSingle resolves the items one at a time and in order, with a prefetch of 2.
        // ErrorMode.IMMEDIATE ends the whole load at the first failure, so toList emits only when
        // every item resolved.
        Single loadedBooks = new io.reactivex.internal.operators.mixed.ObservableConcatMapSingle<>(licensedItems, bookMapper, io.reactivex.internal.util.ErrorMode.IMMEDIATE, 2).toList();
        // BookResultConsumer receives the finished list on success.
        return new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(loadedBooks, new BookResultConsumer(this, 1));
    }

    @Override
    public Resource<BookPagedResult> getCachedResult() {
        // Returns the live state, which observeResult and clear() replace.
        return featuredResult;
    }
}
