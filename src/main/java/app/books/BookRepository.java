/*
 * Declares the book catalogue operations. Paged listing, search, purchase, purchase state, details
 * and license lookup are returned as Singles. Paging state, refresh, clear, a library check and
 * the cached paged result are returned directly. Listeners registered through observeResult
 * receive the paged result wrapped in Resource.
 */
package app.books;

import io.reactivex.Single;

import kotlin.Unit;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.core.Resource;

import downloads.BookDownloadItem;

import app.books.access.BookPurchaseState;

public interface BookRepository {

    List<Book> getActiveBooks();

    void observeResult(int i, Function1<? super Resource<BookPagedResult>, Unit> listener);

    Single<BookPagedResult> fetchBookPage(NewspaperFilter newspaperFilter, String query, int page);

    Single<BookPagedResult> searchBooks(String query, int page, String filter);

    Single<Unit> purchaseBook(BookPurchaseProduct bookPurchaseProduct);

    Single<BookPurchaseState> getBookInfo(Book book);

    Single<Book> loadBookDetails(Book book);

    Single<License> getLicense(Book book, boolean force);

    boolean hasMorePages();

    void refresh();

    void clear();

    /**
     * Takes a downloads BookItem, not the imported BookDownloadItem type.
     */
    boolean isInLibrary(app.downloads.BookItem bookDownloadItem);

    Resource<BookPagedResult> getCachedResult();

    /**
     * One page of the books the filter selects; pageToken null asks for the first page.
     */
    default Single<BookPagedResult> getBooks(NewspaperFilter newspaperFilter, String pageToken, int pageSize) {
        // pageToken is passed as fetchBookPage's query argument and pageSize as its page argument.
        return fetchBookPage(newspaperFilter, pageToken, pageSize);
    }
}
