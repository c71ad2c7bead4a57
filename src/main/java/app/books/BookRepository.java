package app.books;

import bl.v_2;

import bm.m_2;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;

import java.util.List;

import nm.l_2;

import core.Resource;

import downloads.BookDownloadItem;

import app.books.access.BookPurchaseState;

public interface BookRepository {

    List<Book> getActiveBooks();

    void observeResult(int i, l_2<? super Resource<BookPagedResult>, m_2> listener);

    /**
     * Loads one page of books for the filter and query as a deferred result.
     */
    v_2<BookPagedResult> fetchBookPage(NewspaperFilter newspaperFilter, String query, int page);

    v_2<BookPagedResult> searchBooks(String query, int page, String filter);

    v_2<m_2> purchaseBook(BookPurchaseProduct bookPurchaseProduct);

    v_2<BookPurchaseState> getBookInfo(Book book);

    v_2<Book> loadBookDetails(Book book);

    /**
     * The force flag asks for a license even if one could otherwise be reused.
     */
    v_2<License> getLicense(Book book, boolean force);

    /**
     * Tells the paging caller whether another page can be requested.
     */
    boolean hasMorePages();

    void refresh();

    void clear();

    boolean isInLibrary(BookDownloadItem bookDownloadItem);

    Resource<BookPagedResult> getCachedResult();
}
