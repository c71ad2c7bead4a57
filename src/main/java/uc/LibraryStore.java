/*
 * Persists library items as flat pairs in a private SharedPreferences file, one key per field,
 * each named by the item id followed by a field suffix. add writes a whole entry in one edit.
 * saveFlags, savePage and touch update single fields, and restore merges the stored flags, page
 * and last-read date into a live item. loadAll rebuilds items from every entry, while findByIssue
 * and remove serve deletion by issue. Every write uses apply, so the in-memory values change at
 * once and the disk write follows in the background.
 */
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
 * The library's table of items on the device, in the "my_library_store" preferences, under keys
 * that start with the item id: its issue id and service, title, page count and publish time, its
 * download flags, the page the user is on, when the user last read it, and its access times.
 */
public final class LibraryStore {
    /**
     * loadAll takes its preferences as a parameter, so it can read this file or any other with the
     * same layout.
     */
    public static final String PREFERENCES = "my_library_store";
    /**
     * An entry is recognized by this key: loadAll and findByIssue scan for keys that end with it.
     */
    public static final String KEY_ISSUE_ID = ".issue_id";
    public static final String KEY_SERVICE = ".service";
    public static final String KEY_FLAGS = ".flags";
    public static final String KEY_PAGE = ".page";
    public static final String KEY_LAST_READ = ".last_read";
    public static final String KEY_TITLE = ".title";
    public static final String KEY_PAGES = ".pages";
    public static final String KEY_PUBLISH_TIME = ".publish_time";
    /**
     * Holds the item's releaseDate in milliseconds, 0 when it has none.
     */
    public static final String KEY_OFFLINE_EXPIRY = ".offline_expiry";
    public static final String KEY_EXPIRE_TIME = ".expire_time";
    /** What Listen needs of the issue: its smart layout, radio type, sequence and access level. */
    public static final String KEY_SMART = ".smart";
    /**
     * loadAll reads -1 for a missing radio type and 0 for a missing sequence or access level.
     */
    public static final String KEY_RADIO_TYPE = ".radio_type";
    public static final String KEY_SEQUENCE = ".sequence";
    public static final String KEY_ACCESS_LEVEL = ".access_level";

    private LibraryStore() {
    }

    public static SharedPreferences preferences() {
        // Looks the file up through the app context on each call.
        return AppServices.getInstance().getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void saveFlags(long itemId, int flags) {
        // For item 42 this writes under "42.flags"; apply updates memory at once, so a following
        // readFlags sees the new value.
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
        // Removing the key on a null date lets restore keep the item's own date and makes loadAll
        // yield null.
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
        // The & ~2 clears the flag bit of value 2 before storing, so flags 7 are kept as 5, while
        // 5 stays 5.
        SharedPreferences.Editor editor = preferences().edit()
                .putString(prefix + KEY_ISSUE_ID, item.issueId)
                .putString(prefix + KEY_SERVICE, item.serviceName)
                .putInt(prefix + KEY_FLAGS, item.getFlags() & ~2)
                .putInt(prefix + KEY_PAGE, item.currentPageNumber)
                .putString(prefix + KEY_TITLE, item.title)
                .putInt(prefix + KEY_PAGES, item.pageCount)
                .putLong(prefix + KEY_PUBLISH_TIME, item.publishTime)
                .putLong(prefix + KEY_OFFLINE_EXPIRY, item.releaseDate != null ? item.releaseDate.getTime() : 0L)
                .putLong(prefix + KEY_EXPIRE_TIME, item.expireTime)
                .putBoolean(prefix + KEY_SMART, item.smartEnabled)
                .putInt(prefix + KEY_RADIO_TYPE, item.radioType)
                .putInt(prefix + KEY_SEQUENCE, item.sequence)
                .putInt(prefix + KEY_ACCESS_LEVEL, item.accessLevel);
        // An absent date removes any last-read time left by an earlier add or touch.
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
        // Each default is the item's current value, so keys never written leave it unchanged.
        item.flags.set(preferences.getInt(prefix + KEY_FLAGS, item.getFlags()));
        item.currentPageNumber = preferences.getInt(prefix + KEY_PAGE, item.currentPageNumber);
        long lastRead = preferences.getLong(prefix + KEY_LAST_READ, 0L);
        // A stored time of 0 or below counts as absent; the item then keeps the date it had,
        // whereas loadAll sets null.
        if (lastRead > 0) {
            item.lastReadDate = new Date(lastRead);
        }
    }

    public static void remove(long itemId) {
        // Every key of the entry starts with the id in decimal.
        String prefix = String.valueOf(itemId);
        preferences().edit()
                .remove(prefix + KEY_ISSUE_ID)
                .remove(prefix + KEY_SERVICE)
                .remove(prefix + KEY_FLAGS)
                .remove(prefix + KEY_PAGE)
                .remove(prefix + KEY_LAST_READ)
                .remove(prefix + KEY_TITLE)
                .remove(prefix + KEY_PAGES)
                .remove(prefix + KEY_PUBLISH_TIME)
                .remove(prefix + KEY_OFFLINE_EXPIRY)
                .remove(prefix + KEY_EXPIRE_TIME)
                .apply();
    }

    /**
     * The items stored in the preferences, each as add() wrote it, in the order of their ids.
     */
    public static List<MyLibraryItem> loadAll(SharedPreferences preferences) {
        List<Long> ids = new ArrayList<>();
        // Entry ids come from the ".issue_id" keys: "42.issue_id" without its suffix gives 42.
        for (String key : preferences.getAll().keySet()) {
            if (key.endsWith(KEY_ISSUE_ID)) {
                try {
                    // A prefix that is not a decimal long, such as "x.issue_id", throws and is
                    // passed over.
                    ids.add(Long.parseLong(key.substring(0, key.length() - KEY_ISSUE_ID.length())));
                } catch (NumberFormatException e) {
                    // not an entry of this store
                }
            }
        }
        // Sorting the Long values puts 9 before 10, where string order of the keys would not.
        java.util.Collections.sort(ids);
        List<MyLibraryItem> items = new ArrayList<>();
        for (long id : ids) {
            String prefix = String.valueOf(id);
            MyLibraryItem item = new MyLibraryItem();
            item.itemId = id;
            item.issueId = preferences.getString(prefix + KEY_ISSUE_ID, null);
            item.serviceName = preferences.getString(prefix + KEY_SERVICE, null);
            item.title = preferences.getString(prefix + KEY_TITLE, null);
            item.displayName = item.title;
            item.pageCount = preferences.getInt(prefix + KEY_PAGES, 0);
            item.publishTime = preferences.getLong(prefix + KEY_PUBLISH_TIME, 0L);
            long offlineExpiry = preferences.getLong(prefix + KEY_OFFLINE_EXPIRY, 0L);
            item.releaseDate = offlineExpiry > 0 ? new Date(offlineExpiry) : null;
            item.expireTime = preferences.getLong(prefix + KEY_EXPIRE_TIME, 0L);
            item.smartEnabled = preferences.getBoolean(prefix + KEY_SMART, false);
            item.radioType = preferences.getInt(prefix + KEY_RADIO_TYPE, -1);
            item.sequence = preferences.getInt(prefix + KEY_SEQUENCE, 0);
            item.accessLevel = preferences.getInt(prefix + KEY_ACCESS_LEVEL, 0);
            // Every loaded item is marked owned.
            item.owned = true;
            // Missing fields fall back to flags 0 and page 1, with the other numbers and strings
            // as set above.
            item.flags.set(preferences.getInt(prefix + KEY_FLAGS, 0));
            item.currentPageNumber = preferences.getInt(prefix + KEY_PAGE, 1);
            long lastRead = preferences.getLong(prefix + KEY_LAST_READ, 0L);
            item.lastReadDate = lastRead > 0 ? new Date(lastRead) : null;
            // Only entries with a stored issue id are returned.
            if (item.issueId != null) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Ids of the stored items of the given issue.
     */
    public static List<Long> findByIssue(String issueId) {
        List<Long> ids = new ArrayList<>();
        // A null issue matches nothing, and the file is not read.
        if (issueId == null) {
            return ids;
        }
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            String key = entry.getKey();
            // A value that is not a string equal to issueId never matches.
            if (key.endsWith(KEY_ISSUE_ID) && issueId.equals(entry.getValue())) {
                try {
                    // Ids are recovered as in loadAll, but they come in the map's order, not
                    // sorted.
                    ids.add(Long.parseLong(key.substring(0, key.length() - KEY_ISSUE_ID.length())));
                } catch (NumberFormatException e) {
                    // not an entry of this store
                }
            }
        }
        return ids;
    }
}
