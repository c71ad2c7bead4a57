package api;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import io.reactivex.functions.Action;

/**
 * After the page sets of an issue changed: the pages are read again (kind 0, a page set
 * made; kind 1, one left without collections), so its page list shows them as they are now.
 */
public final class LibraryItemRefresh implements Action {
    public final MyLibraryItem item;
    public final int kind;

    public LibraryItemRefresh(MyLibraryItem item, int kind) {
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (item != null) {
            item.pageList = null;
        }
    }
}
