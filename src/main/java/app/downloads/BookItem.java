package app.downloads;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem;

/**
 * A book item as the download manager takes it: downloaded by a BookDownloader, one per cid.
 */
public class BookItem extends MyLibraryBookItem {

    public BookItem(Book book, License license) {
        // Book and license go to MyLibraryBookItem unchanged; this class keeps no state of its
        // own.
        super(book, license);
    }
}
