package services;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.Service;

import app.di.AppServices;

/**
 * Keeps what the app learns about a service: its row of the services table, and per service the
 * catalog keys the user has seen (the filter columns already visited on the explore hub).
 */
public final class ServiceStore {

    private ServiceStore() {
    }

    /** Writes the service's resolved urls and names back to its row of the services table. */
    public static void update(Service service) {
        AppServices services = AppServices.getInstance();
        // Prefers databaseHelper and falls back to database. With neither, nothing is written.
        DatabaseHelper helper = services == null ? null : (services.databaseHelper != null ? services.databaseHelper : services.database);
        // Does nothing for a null service, or before the app's services exist.
        if (service == null || helper == null) {
            return;
        }
        SQLiteDatabase db = helper.getDatabase();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // Null urls or names are written as SQL NULL, clearing the stored values.
        values.put("online_view_url", service.onlineViewUrl);
        values.put("display_name", service.displayName);
        values.put("url", service.url);
        // Matches the row by id. A service without a row changes nothing; no row is inserted.
        db.update("services", values, "id = ?", new String[]{String.valueOf(service.getId())});
    }

    /** The stored value of the service (empty for none). */
    public static Entry forService(Service service) {
        // A null service gets the key "visited_keys_" with an empty name, which all such calls
        // share.
        return new Entry(service == null ? "" : service.getName());
    }

    /** The visited catalog keys of one service, as one comma separated string. */
    public static final class Entry {
        private final String key;

        Entry(String serviceName) {
            // One preference per service name, so services with the same name share their visited
            // keys.
            this.key = "visited_keys_" + serviceName;
        }

        private static SharedPreferences preferences() {
            AppServices services = AppServices.getInstance();
            Context context = services == null ? null : services.context;
            return context == null ? null : context.getSharedPreferences("services", Context.MODE_PRIVATE);
        }

        public Object get() {
            SharedPreferences preferences = preferences();
            // Without a context, get() returns empty and set() is dropped.
            return preferences == null ? "" : preferences.getString(key, "");
        }

        public void set(String value) {
            SharedPreferences preferences = preferences();
            if (preferences != null) {
                // apply() writes in the background. A null value is stored as empty, so get()
                // can't tell it from never set.
                preferences.edit().putString(key, value == null ? "" : value).apply();
            }
        }
    }
}
