/*
 * Implements BookRepository without any backing service. Read methods answer false or an empty
 * list, and page and search requests succeed with an empty BookPagedResult. getBookInfo,
 * purchaseBook, loadBookDetails and getLicense fail with a "Not supported." error. No method makes
 * a request, and the only state is featuredResult.
 */
package app.books;

import io.reactivex.Single;

import kotlin.collections.EmptyList;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.books.access.BookPurchaseState;

import app.core.Resource;

public final class NullBooksRepository implements BookRepository {

    /**
     * Never changes, because observeResult does nothing, so getCachedResult keeps returning this
     * Idle value.
     */
    public Resource<BookPagedResult> featuredResult = new Resource.Idle<>();

    @Override
    public void clear() {
    }

    @Override
    public boolean hasMorePages() {
        return false;
    }

    @Override
    public void refresh() {
    }

    @Override
    public Single<BookPurchaseState> getBookInfo(Book book) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(book, "book");
        // Fails through the Single rather than throwing, so callers see the error in their error
        // handler; a null book still throws directly from the check above.
        return Single.error(new Exception("Not supported."));
    }

    @Override
    public Single<BookPagedResult> fetchBookPage(
            NewspaperFilter filter, String pageToken, int pageSize) {
        // An empty page with no items or metadata, whatever the filter, token or page size.
        return new io.reactivex.internal.operators.single.SingleJust<>(new BookPagedResult(null, null, null, 7, null));
    }

    @Override
    public void observeResult(int pageSize, Function1<? super Resource<BookPagedResult>, kotlin.Unit> callback) {}

    @Override
    public boolean isInLibrary(app.downloads.BookItem trendingItem) {
        return false;
    }

    @Override
    public Single<kotlin.Unit> purchaseBook(BookPurchaseProduct bookPurchaseProduct) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bookPurchaseProduct, "bookPurchaseProduct");
        return Single.error(new Exception("Not supported."));
    }

    @Override
    public Resource<BookPagedResult> getCachedResult() {
        return featuredResult;
    }

    @Override
    public List<Book> getActiveBooks() {
        return EmptyList.INSTANCE;
    }

    @Override
    public Single<BookPagedResult> searchBooks(String query, int pageSize,
                                            String pageToken) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(query, "query");
        // Checks the query for null, then returns the same empty page as fetchBookPage.
        return new io.reactivex.internal.operators.single.SingleJust<>(new BookPagedResult(null, null, null, 7, null));
    }

    @Override
    public Single<Book> loadBookDetails(Book book) {
        Exception e = new Exception("Not supported.");
        // The error is wrapped in a callable and emitted when the Single is subscribed, the same
        // way as in getLicense.
        return new io.reactivex.internal.operators.single.SingleError<>(io.reactivex.internal.functions.Functions.justCallable(e));
    }

    @Override
    public Single<License> getLicense(Book book, boolean aFree) {
        Exception e = new Exception("Not supported.");
        return new io.reactivex.internal.operators.single.SingleError<>(io.reactivex.internal.functions.Functions.justCallable(e));
    }
}
