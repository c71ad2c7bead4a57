package appevents;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

/**
 * Posted when one library item changed (added, downloaded, removed).
 */
public final class MyLibraryItemEvent {
    public final MyLibraryItem item;

    /**
     * Keeps the item passed in; listeners read its current state from it.
     */
    public MyLibraryItemEvent(MyLibraryItem item) {
        this.item = item;
    }
}
