package app.books;

import bl.v_2;

import cm.s_2;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;

import java.util.List;

import nm.l_2;

import app.books.access.BookPurchaseState;

import app.core.Resource;

/**
 * Repository used when books are unsupported. Reads return empty results and purchase, license and
 * detail calls fail with "Not supported.".
 */
public final class NullBooksRepository implements BookRepository {

    /**
     * Never changes from Idle, since observeResult here does nothing.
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
    public v_2<BookPurchaseState> getBookInfo(Book book) {
        om.h_2.e(book, "book");
        // Still checks book for null, like the default repository, before failing.
        return v_2.m(new Exception("Not supported."));
    }

    @Override
    public v_2<BookPagedResult> fetchBookPage(
            NewspaperFilter filter, String pageToken, int pageSize) {
        // Same empty page shape that the default repository returns for non-book categories.
        return new ol.n_2<>(new BookPagedResult(null, null, null, 7, null));
    }

    @Override
    public void observeResult(int pageSize, l_2<? super Resource<BookPagedResult>, bm.m_2> callback) {}

    @Override
    public boolean isInLibrary(app.downloads.BookItem trendingItem) {
        return false;
    }

    @Override
    public v_2<bm.m_2> purchaseBook(BookPurchaseProduct bookPurchaseProduct) {
        om.h_2.e(bookPurchaseProduct, "bookPurchaseProduct");
        return v_2.m(new Exception("Not supported."));
    }

    @Override
    public Resource<BookPagedResult> getCachedResult() {
        return featuredResult;
    }

    @Override
    public List<Book> getActiveBooks() {
        return s_2.a;
    }

    @Override
    public v_2<BookPagedResult> searchBooks(String query, int pageSize,
                                            String pageToken) {
        om.h_2.e(query, "query");
        return new ol.n_2<>(new BookPagedResult(null, null, null, 7, null));
    }

    @Override
    public v_2<Book> loadBookDetails(Book book) {
        Exception e = new Exception("Not supported.");
        return new ol.k_2<>(new gl.a_2.k_2<>(e), 0);
    }

    @Override
    public v_2<License> getLicense(Book book, boolean aFree) {
        Exception e = new Exception("Not supported.");
        return new ol.k_2<>(new gl.a_2.k_2<>(e), 0);
    }
}
