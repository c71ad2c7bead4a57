package app.database;

import com.evsanor.pressreader.android.core.DatabaseHelper;

/**
 * The app's local database as one value: the helper that opens it. Handed around in a
 * holders.ValueHolder.
 */
public final class Database {

    /**
     * Final, so a Database keeps the helper it was built with.
     */
    public final DatabaseHelper helper;

    public Database(DatabaseHelper helper) {
        this.helper = helper;
    }
}
