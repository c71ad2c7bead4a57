package library;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted when issues were removed from My Library.
 */
public final class RemoveEvent {
    public final List<MyLibraryItem> items;

    public RemoveEvent(List<MyLibraryItem> items) {
        // Null becomes an empty list, so readers never check for null. A given list is kept as
        // passed.
        this.items = items != null ? items : new ArrayList<MyLibraryItem>();
    }
}
