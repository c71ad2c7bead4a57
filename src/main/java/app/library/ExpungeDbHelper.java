/*
 * Database helper for the expunges table, whose rows are keyed by library item id.
 * deleteExpungesFor removes every expunge row of one item, and does nothing when the app has no
 * database. A SQLite failure is printed rather than thrown, so callers cannot tell whether rows
 * were removed.
 */
package app.library;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import database.BaseDbHelper;

import app.di.AppServices;

public class ExpungeDbHelper extends BaseDbHelper {
    protected ExpungeDbHelper() {
        super(0);
    }

    public static final String[] indexStatements = {
            "CREATE INDEX expunges_idx_by_my_library_item_id ON expunges(my_library_item_id);"
    };

    public static void deleteExpungesFor(MyLibraryItem item) {
        SQLiteDatabase db = AppServices.getInstance().pressReaderApp.getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.delete("expunges", "my_library_item_id = " + item.itemId, null);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }
    }

}
