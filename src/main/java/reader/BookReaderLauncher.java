package reader;

import android.content.Context;
import android.content.Intent;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;

import app.navigation.Navigator;
import bookmodel.Book;

/**
 * Opens a downloaded book in the reader, with the licence that lets the reader decrypt it. A book
 * without an active licence is not opened: its decrypt callback is told it failed.
 */
public class BookReaderLauncher {
    public final Context context;
    public final Navigator navigator;

    public BookReaderLauncher(Context context, Navigator navigator) {
        this.context = context;
        this.navigator = navigator;
    }

    public void open(Book book, License license, String filePath) {
        // A missing licence, an inactive licence or a missing file each stop the open. The
        // callback, when set, hears false and no reader starts.
        if (license == null || !license.isActive() || filePath == null) {
            if (book.decryptCallback != null) {
                book.decryptCallback.onResult(false);
            }
            return;
        }
        // Recorded on the book only once the open goes ahead.
        book.filePath = filePath;
        Intent intent = navigator.getReaderIntent(book.id, false);
        intent.putExtra("file_path", filePath);
        intent.putExtra("license_key", license.key);
        intent.putExtra("device_key", license.deviceKey);
        // The context need not be an activity, and starting an activity from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A request to open a book. */
    public static final class OpenRequest {
        public final Book book;

        public OpenRequest(Book book) {
            this.book = book;
        }
    }
}
