package app.books;

import app.config.ResponseMapper;

import bl.v_2;

import cm.s_2;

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
import fd.LicenseApi;
import fd.LicenseResponseMapper;
import fd.ServiceHelper;

import gd.Endpoints;

import java.util.List;

import nm.l_2;
import nm.q_2;

import ob.ViewSource;

import app.di.AppServices;

import ol.r_2;

import app.books.access.BookPurchaseState;

import app.handlers.ActionCallback;
import app.handlers.AppLog;

import app.core.Resource;

import y9.RequestMapper;

import app.theme.Strings;

/**
 * Book repository backed by the books, licensing and content APIs. Active books, the featured-page
 * result and the availability answer are held in fields until clear() resets them.
 */
public final class DefaultBooksRepository implements BookRepository {

    public final BooksApi api;
    public final LicenseApi licenseApi;
    public final ContentApi contentApi;
    public final ServiceHelper serviceHelper;

    public List<Book> books = s_2.a;
    public List<Book> cachedBooks;
    /**
     * Holds Idle until observeResult starts a load; only one featured load can start from Idle, so
     * later calls are ignored until clear().
     */
    public Resource<BookPagedResult> featuredResult = new Resource.Idle<>();
    public Resource<Boolean> booksAvailable = new Resource.Idle<>();

    /**
     * Subscriptions started by observeResult are added here so clear() can dispose them.
     */
    public final dl.a_2 disposables = new dl.a_2();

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
        // Reset together with the two Resource fields so the next hasMorePages and observeResult
        // calls query again instead of reusing stale answers.
        books = s_2.a;
        disposables.d();
        booksAvailable = new Resource.Idle<>();
        featuredResult = new Resource.Idle<>();
    }

    /**
     * Answers whether any book exists at all, by running a blocking search that asks only for the
     * total count. The first answer is cached in booksAvailable; the method is synchronized so
     * concurrent callers do not each run the blocking search.
     */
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

        // Read again after the log line; the value decides whether a network call is made at all.
        booksReadEnabled = AppServices.getInstance().getSettings().config.enabled;
        String endPoint = endpoint.getUrl();
        // An endpoint that is null or empty counts as not configured, and then false is returned
        // without caching, so a later call tries again.
        boolean connectionSet = (endPoint != null && endPoint.length() > 0);

        boolean available = false;

        if (booksReadEnabled && connectionSet) {

            try {
                // Blocks the calling thread until the search completes, so this must not run on
                // the main thread.
                BookPagedResult items = BooksApi.searchWithDefaults(api, 0, null, null, null, null, null, null, 126)
                    .C(xl.a_2.c)
                    .e();
                PagedResultMetadata metadata = items.metadata;
                int pages = 0;
                // A missing metadata block or total count is treated as zero books.
                if (metadata != null && metadata.totalCount != null) {
                    pages = metadata.totalCount;
                }
                available = pages > 0;
                booksAvailable = new Resource.Exists<>(available, false, 2);
            } catch (Exception e) {
                booksAvailable = new Resource.Exists<>(false, false, 2);
            }
        }

        return available;
    }

    /**
     * Loads up to four featured books synchronously for the banner. Errors are only logged and
     * leave the previous books list in place.
     */
    @Override
    public void refresh() {
        AppLog.info("BOOK", "loadBooksForBannerSync");
        try {
            BookPagedResult result = queryBooks(
                4, null, ViewSource.defaultFilter(), ck.f_2.z(SearchCategory.featured)).e();
            List<Book> list = result.items;
            // Fewer than four results, or none, empty the list so the banner is shown only with a
            // full set of four.
            books = (list != null ? list.size() : 0) < 4 ? s_2.a : result.items;
        } catch (Throwable throwable) {
            String stack = throwable.getMessage();
            AppLog.error(
                "DefaultBooksRepository",
                stack != null ? stack : ""
            );
        }
    }

    @Override
    public v_2<BookPurchaseState> getBookInfo(final Book book) {
        om.h_2.e(book, "book");

        final Integer id = book.id;
        // A book without an id cannot have a license lookup and resolves straight to the empty
        // purchase state.
        if (id == null) {
            return new ol.n_2<>(BookPurchaseState.EmptyPurchaseState.INSTANCE);
        }

        String url = Endpoints.LICENSING.getUrl();
        // A missing licensing URL becomes an empty base, so the request is still built and fails
        // at call time rather than here.
        v_2 license = new ApiRequest(url == null ? "" : url, serviceHelper.serviceManager.getCurrentService(),
            "v1/books/" + id + "/licenses/effective").get().r(new LicenseResponseMapper(serviceHelper, 1));
        return new ol.l_2<>(license, new app.trial.BookLicenseMapper(this, book));
    }

    @Override
    public v_2<BookPagedResult> fetchBookPage(NewspaperFilter filter,
                                              String pageToken, int pageSize) {
        // Any non-book category yields an empty page instead of an error.
        if (filter.category != Catalog.AnalyticsCategory.Book) {
            return new ol.n_2<>(new BookPagedResult(null, null, null, 7, null));
        }

        NewspaperFilter.Section section1 = filter.section;
        NewspaperFilter.Section.Type type1 = section1 == null ? null : section1.type;
        // Book filters must carry a section type; its absence is a caller error and throws
        // immediately rather than returning a failing stream.
        if (type1 == null) {
            throw new IllegalStateException("Book type should have filter.");
        }

        switch (type1) {
            case NEWS_RELEASES:
                return loadBooks(pageSize, pageToken, filter,
                    (size, token, filter1) -> {
                        om.h_2.e(filter1, "filter");
                        return queryBooks(size, token, filter1, ck.f_2.z(SearchCategory.newreleases));
                    });
            case JUST_ADDED:
                return loadBooks(pageSize, pageToken, filter,
                    (size, token, filter1) -> {
                        om.h_2.e(filter1, "filter");
                        return queryBooks(size, token, filter1, ck.f_2.z(SearchCategory.justadded));
                    });
            case FEATURED:
                return loadBooks(pageSize, pageToken, filter,
                    (size, token, filter1) -> {
                        om.h_2.e(filter1, "filter");
                        return queryBooks(size, token, filter1, ck.f_2.z(SearchCategory.featured));
                    });
            case ALL:
                return loadBooks(pageSize, pageToken, filter,
                    (size, token, filter1) -> {
                        om.h_2.e(filter1, "filter");
                        // ALL passes an empty category list, so no category narrows the search.
                        return queryBooks(size, token, filter1, s_2.a);
                    });
            default:
                throw new IllegalStateException("Book type should have filter.");
        }
    }

    /**
     * Starts the featured-page load once and reports it through callback. Does nothing unless
     * featuredResult is Idle, which makes repeat calls no-ops until clear().
     */
    @Override
    public void observeResult(final int page, final l_2<? super Resource<BookPagedResult>, bm.m_2> callback) {
        if (!(featuredResult instanceof Resource.Idle)) {
            return;
        }

        final Resource<BookPagedResult> loadingResult = Resource.loading(featuredResult, null, false, 3, null);
        // Marked loading before subscribing so a reentrant call during the request returns at the
        // Idle check.
        featuredResult = loadingResult;

        NewspaperFilter filter = ViewSource.createFilter(null,
            new NewspaperFilter.Section(NewspaperFilter.Section.Type.FEATURED, null, null, null, null, 30), 1);
        // The request runs on a background scheduler and results are delivered on the scheduler
        // from cl.a_2.a().
        v_2<BookPagedResult> request = fetchBookPage(filter, null, page)
            .C(xl.a_2.c)
            .s(cl.a_2.a());
        il.g_2 observer = new il.g_2<>(new ActionCallback(this, callback), new BookResultConsumer(this, 0));
        request.c(observer);
        disposables.a(observer);
    }

    @Override
    public v_2<bm.m_2> purchaseBook(BookPurchaseProduct bookPurchaseProduct) {
        om.h_2.e(bookPurchaseProduct, "bookPurchaseProduct");
        String url = Endpoints.PURCHASE.getUrl();
        // A missing purchase URL becomes an empty base, as in the licensing calls.
        if (url == null) {
            Strings.empty(om.z_2.a);
            url = "";
        }
        Service service = serviceHelper.serviceManager.getCurrentService();
        ApiRequest request = new ApiRequest(url, service, "v1/purchase/checkout");
        JsonObject object = new JsonObject();
        object.addProperty("ProductToken", bookPurchaseProduct.productToken);
        request.setBody(object);
        return request.post().r(Mappers.TO_UNIT);
    }

    /**
     * Matches by productId against cachedBooks only, so the result is false until loadBooks has
     * filled the cache.
     */
    @Override
    public boolean isInLibrary(app.downloads.BookItem trendingItem) {
        List<Book> cached = cachedBooks;
        if (cached == null || cached.isEmpty()) {
            return false;
        }
        for (Book book : cached) {
            if (om.h_2.a(book.productId, trendingItem.book.productId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<Book> getActiveBooks() {
        return books;
    }

    @Override
    public v_2<BookPagedResult> searchBooks(String query, int pageSize,
                                            String pageToken) {
        om.h_2.e(query, "query");

        // A page token means a continuation; the query is used only for the first page.
        return pageToken != null
            ? api.getNextPage(pageSize, pageToken)
            : BooksApi.searchWithDefaults(api, pageSize, query, null, null, null, null, null, 124);
    }

    /**
     * Builds a first-page search from the filter, turning each present filter field into a
     * one-element list and each absent one into null. A page token bypasses the filter entirely.
     */
    public final v_2<BookPagedResult> queryBooks(
        int pageSize, String pageToken,
        NewspaperFilter filter, List<? extends SearchCategory> categories) {
        if (pageToken != null) {
            return api.getNextPage(pageSize, pageToken);
        }
        Strings.empty(om.z_2.a);
        return api.search(pageSize, "",
            (filter.section != null && filter.section.categoryId != null
                ? ck.f_2.z(filter.section.categoryId.intValue()) : null),
            (filter.section != null && filter.section.genreId != null
                ? ck.f_2.z(filter.section.genreId.intValue()) : null),
            (filter.language != null && filter.language.code != null ? ck.f_2.z(filter.language.code) : null),
            (filter.section != null ? (filter.section.tagId != null && filter.section.tagName != null
                ? ck.f_2.z(new bm.g_2<>(filter.section.tagId, filter.section.tagName))
                : null) : null),
            categories);
    }

    @Override
    public v_2<Book> loadBookDetails(final Book book) {
        return api.getBook(book.productId);
    }

    @Override
    public v_2<License> getLicense(Book book, boolean aFree) {
        final BookContent content = book.content;
        final BookContent freeContent = book.freeContent;

        // The free-content id is used only when aFree is set and that id exists; otherwise the
        // full-content id, else an empty string.
        final String contentId = aFree && freeContent != null && freeContent.id != null
            ? freeContent.id
            : (content != null && content.id != null ? content.id : "");

        // With no content id the stream fails with "No content" and no request is sent.
        if (contentId == null || contentId.length() == 0) {
            Throwable e = new Throwable("No content");
            return new ol.k_2<>(new gl.a_2.k_2<>(e), 0);
        }

        ApiRequest request = new ApiRequest(Endpoints.CONTENT.getUrl(),
            contentApi.serviceManager.getCurrentService(), "v1/content/" + contentId + "/license");
        JsonObject object = new JsonObject();
        object.addProperty("deviceKey", String.valueOf(contentApi.deviceInfo.getDeviceKey()));
        request.setBody(object);
        return request.post().r(new RequestMapper(contentApi));
    }

    /**
     * Wraps a page request with the user's licensed books. cachedBooks, once set, is reused;
     * otherwise effective licenses are loaded and each is mapped to a book, two at a time, before
     * the page request runs.
     */
    public final v_2<BookPagedResult> loadBooks(
        int pageSize, String pageToken,
        NewspaperFilter filter,
        q_2<? super Integer, ? super String, ? super NewspaperFilter, ? extends v_2<BookPagedResult>> request) {

        final List<Book> cached = cachedBooks;
        final v_2 effectiveBooksRequest;
        if (cached != null) {
            effectiveBooksRequest = new ol.n_2<>(cached);
        } else {
            // Effective licenses are resolved one by one into books
            String url = Endpoints.LICENSING.getUrl();
            v_2 licenses = new ApiRequest(url == null ? "" : url, serviceHelper.serviceManager.getCurrentService(),
                "v1/licenses/effective").get().r(new LicenseResponseMapper(serviceHelper, 0));
            ml.b_2 licensedItems = new ml.b_2<>(licenses, ResponseMapper.TO_ACTIVE_BOOKS);
            RequestMapper bookMapper = new RequestMapper(this);
            gl.b_2.a(2, "prefetch");
            v_2 loadedBooks = new ml.a_2<>(licensedItems, bookMapper, tl.c_2.IMMEDIATE, 2).r();
            // BookResultConsumer with mode 1 receives the loaded list.
            effectiveBooksRequest = new ol.j_2<>(loadedBooks, new BookResultConsumer(this, 1));
        }

        r_2 mapped = new r_2<>(effectiveBooksRequest, Mappers.BOOK_LIST);
        ol.l_2 page = new ol.l_2<>(mapped, new BookPageMapper(this, pageSize, pageToken, filter));
        return new ol.l_2<>(page, new CachedBookPageMapper(request, pageSize, pageToken, filter, this));
    }

    @Override
    public Resource<BookPagedResult> getCachedResult() {
        return featuredResult;
    }
}
