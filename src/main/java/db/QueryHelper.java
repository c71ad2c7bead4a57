package db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs a plain query on the app database and never throws: callers get null instead of a cursor
 * when there is no database or the query fails, and they treat null as "no rows".
 */
public final class QueryHelper {

    private QueryHelper() {
    }

    /**
     * Same arguments as SQLiteDatabase.query without grouping: null columns read every column,
     * the selection takes its values from selectionArgs through ? placeholders, and a null
     * orderBy keeps the table's order. The caller closes the cursor.
     */
    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        // A missing database gives null, the same as a failed query, so callers check for one case
        // only.
        if (db == null) {
            return null;
        }
        // Any exception, such as an unknown table or column, is printed and turned into null
        // instead of reaching the caller.
        try {
            return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
