package downloads;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;

import app.downloads.BookItem;

/**
 * A book the user holds a licence to, added to My Library so it can be downloaded; the licence is
 * null until the content licence is bound to this device.
 */
public class BookDownloadItem extends BookItem {

    /**
     * Passes the book and the licence to BookItem as given.
     */
    public BookDownloadItem(Book book, License license) {
        super(book, license);
    }
}
