package uc;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.di.AppServices;

/**
 * Keeps the state of each library item on the device, in the "my_library_store" preferences,
 * under keys that start with the item id: its issue id and service, its download flags, the page
 * the user is on and when the user last read it.
 */
public final class LibraryStore {
    public static final String PREFERENCES = "my_library_store";
    public static final String KEY_ISSUE_ID = ".issue_id";
    public static final String KEY_SERVICE = ".service";
    public static final String KEY_FLAGS = ".flags";
    public static final String KEY_PAGE = ".page";
    public static final String KEY_LAST_READ = ".last_read";

    private LibraryStore() {
    }

    public static SharedPreferences preferences() {
        return AppServices.getInstance().getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void saveFlags(long itemId, int flags) {
        preferences().edit().putInt(itemId + KEY_FLAGS, flags).apply();
    }

    public static int readFlags(long itemId, int defaultFlags) {
        return preferences().getInt(itemId + KEY_FLAGS, defaultFlags);
    }

    public static void savePage(long itemId, int pageNumber) {
        preferences().edit().putInt(itemId + KEY_PAGE, pageNumber).apply();
    }

    /**
     * Stores when the item was last read; an item without a last-read date loses the stored one.
     */
    public static void touch(MyLibraryItem item) {
        SharedPreferences.Editor editor = preferences().edit();
        if (item.lastReadDate != null) {
            editor.putLong(item.itemId + KEY_LAST_READ, item.lastReadDate.getTime());
        } else {
            editor.remove(item.itemId + KEY_LAST_READ);
        }
        editor.apply();
    }

    /**
     * Writes the whole entry of the item at once.
     */
    public static void add(MyLibraryItem item) {
        String prefix = String.valueOf(item.itemId);
        SharedPreferences.Editor editor = preferences().edit()
                .putString(prefix + KEY_ISSUE_ID, item.issueId)
                .putString(prefix + KEY_SERVICE, item.serviceName)
                .putInt(prefix + KEY_FLAGS, item.getFlags() & ~2)
                .putInt(prefix + KEY_PAGE, item.currentPageNumber);
        if (item.lastReadDate != null) {
            editor.putLong(prefix + KEY_LAST_READ, item.lastReadDate.getTime());
        } else {
            editor.remove(prefix + KEY_LAST_READ);
        }
        editor.apply();
    }

    /**
     * Reads the stored flags, page and last-read date back into the item; values that were never
     * stored leave the item's own.
     */
    public static void restore(MyLibraryItem item) {
        SharedPreferences preferences = preferences();
        String prefix = String.valueOf(item.itemId);
        item.flags.set(preferences.getInt(prefix + KEY_FLAGS, item.getFlags()));
        item.currentPageNumber = preferences.getInt(prefix + KEY_PAGE, item.currentPageNumber);
        long lastRead = preferences.getLong(prefix + KEY_LAST_READ, 0L);
        if (lastRead > 0) {
            item.lastReadDate = new Date(lastRead);
        }
    }

    public static void remove(long itemId) {
        String prefix = String.valueOf(itemId);
        preferences().edit()
                .remove(prefix + KEY_ISSUE_ID)
                .remove(prefix + KEY_SERVICE)
                .remove(prefix + KEY_FLAGS)
                .remove(prefix + KEY_PAGE)
                .remove(prefix + KEY_LAST_READ)
                .apply();
    }

    /**
     * Ids of the stored items of the given issue.
     */
    public static List<Long> findByIssue(String issueId) {
        List<Long> ids = new ArrayList<>();
        if (issueId == null) {
            return ids;
        }
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            String key = entry.getKey();
            if (key.endsWith(KEY_ISSUE_ID) && issueId.equals(entry.getValue())) {
                try {
                    ids.add(Long.parseLong(key.substring(0, key.length() - KEY_ISSUE_ID.length())));
                } catch (NumberFormatException e) {
                    // not an entry of this store
                }
            }
        }
        return ids;
    }
}
