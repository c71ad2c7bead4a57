/*
 * Writes one row holding a type and a message into the reading_map_sta table through the app's
 * database helper, and declares a statement that indexes that table by type.
 */
package evlenix;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import storage.BaseTable;

import app.di.AppServices;

public class EvleNixTable extends BaseTable {
    public static final String[] createStatements = {"CREATE INDEX reading_map_sta_idx_by_type ON reading_map_sta(type);"};

    public static void logStat(int type, String message) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("type", type);
        initialValues.put("message", message);
        SQLiteDatabase db = AppServices.getInstance().databaseHelper.getDatabase();
        // With no database the row is dropped, and insert failures only print a stack trace
        // instead of reaching the caller.
        if (db != null) {
            try {
                db.insert("reading_map_sta", null, initialValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected EvleNixTable() {
        super(0);
    }
}
