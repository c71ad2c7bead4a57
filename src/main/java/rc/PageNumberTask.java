package rc;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.core.AppExecutor;
import uc.LibraryStore;

/**
 * Stores the page the user is on in an item, off the calling thread.
 */
public class PageNumberTask extends AppExecutor.NamedRunnable {
    public final MyLibraryItem item;
    public final int pageNumber;

    public PageNumberTask(MyLibraryItem item, String name, int pageNumber) {
        super(name);
        this.item = item;
        this.pageNumber = pageNumber;
    }

    @Override
    public void run() {
        // A task cancelled before it ran saves nothing.
        if (isCancelled()) {
            return;
        }
        // The page is saved under the item's itemId.
        LibraryStore.savePage(item.itemId, pageNumber);
    }
}
