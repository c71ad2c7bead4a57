/*
 * Keeps a set of issue ids in private shared preferences under one key. Every method is
 * synchronized on the instance, so add and remove can read the stored set, change a copy and write
 * it back without losing a change made by another thread through the same instance.
 */
package registry;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.HashSet;
import java.util.Set;

/**
 * The issues stored on this device, by issue id, kept in the "device_registry" preferences so the
 * list survives restarts.
 */
public class DeviceRegistry {
    public static final String PREFERENCES = "device_registry";
    public static final String KEY_ISSUES = "issues";

    public final SharedPreferences preferences;

    public DeviceRegistry(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public synchronized Set<String> getIssueIds() {
        // Returns a copy because the set from getStringSet must not be modified, so callers may
        // edit the result freely.
        return new HashSet<>(preferences.getStringSet(KEY_ISSUES, new HashSet<String>()));
    }

    public synchronized boolean contains(String issueId) {
        // A null id counts as never registered, so this answers false without reading preferences.
        return issueId != null && preferences.getStringSet(KEY_ISSUES, new HashSet<String>()).contains(issueId);
    }

    public synchronized void add(MyLibraryItem item) {
        if (item.issueId == null) {
            return;
        }
        Set<String> ids = getIssueIds();
        // Writes only when the id was new, so adding a duplicate leaves preferences untouched.
        if (ids.add(item.issueId)) {
            preferences.edit().putStringSet(KEY_ISSUES, ids).apply();
        }
    }

    /**
     * Forgets the item's issue; returns false when it was not registered.
     */
    public synchronized boolean remove(MyLibraryItem item) {
        Set<String> ids = getIssueIds();
        // A null id, or an id not in the set, returns false and writes nothing.
        if (item.issueId == null || !ids.remove(item.issueId)) {
            return false;
        }
        preferences.edit().putStringSet(KEY_ISSUES, ids).apply();
        return true;
    }
}
