package app.library.view;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

/**
 * An entry of a group of My Library: the library item it shows.
 */
public class LibraryGroupItem {
    /**
     * May be null; GroupUpdateRunnable checks for that before reading its id.
     */
    public final MyLibraryItem item;

    public LibraryGroupItem(MyLibraryItem item) {
        this.item = item;
    }
}
