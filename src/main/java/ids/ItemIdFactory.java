package ids;

import android.content.SharedPreferences;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.di.AppServices;
import uc.LibraryStore;

/**
 * Hands out the ids of new library items: one more than the largest id handed out before or held
 * by an item of the library, remembered in the library's store.
 */
public final class ItemIdFactory {
    private static final String KEY_LAST_ID = "last_item_id";

    private ItemIdFactory() {
    }

    /**
     * Synchronized so two callers in this process never get the same id.
     */
    public static synchronized long create(MyLibraryItem item) {
        SharedPreferences preferences = LibraryStore.preferences();
        long last = preferences.getLong(KEY_LAST_ID, 0L);
        // Ids held by the library raise the start, so a new id never repeats one of them. E.g.
        // stored 5, largest held 9: the new id is 10.
        for (MyLibraryItem existing : AppServices.getInstance().getMyLibrary().getItems()) {
            last = Math.max(last, existing.itemId);
        }
        long id = last + 1;
        // apply() writes in the background; the new id becomes the stored last id.
        preferences.edit().putLong(KEY_LAST_ID, id).apply();
        return id;
    }
}
