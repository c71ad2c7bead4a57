package app.issues;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

/**
 * An issue of the library, keyed by its issue key name.
 */
public class Issue implements IssueEntry {
    public final MyLibraryItem item;

    public Issue(MyLibraryItem item) {
        this.item = item;
    }

    @Override
    public String getKey() {
        // The key is read from the item on each call.
        return item.getKeyName();
    }
}
