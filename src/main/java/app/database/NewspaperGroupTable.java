/*
 * Stores newspaper groups with their cid list as a JSON text column and reads them back from a
 * cursor. insert2 serializes the cids with Gson and writes through the app-wide writable database.
 * readAll parses each row back, keeps only groups whose cid list is non-empty and closes the
 * cursor it is given.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.di.AppServices;
import model.NewspaperGroup;
import sql.SqlUtils;
import storage.BaseTable;

public class NewspaperGroupTable extends BaseTable {
    public static final String[] CREATE_INDEXES = {"CREATE INDEX newspaper_group_idx_by_service_id ON newspaper_group(service_id);",
            "CREATE INDEX newspaper_group_idx_by_name ON newspaper_group(name);"};

    public NewspaperGroupTable() {
        super(2);
    }

    public static void deleteByServiceId(SQLiteDatabase database, long serviceId) {
        database.delete("newspaper_group", SqlUtils.whereClause("service_id=", serviceId), null);
    }

    public void insert2(NewspaperGroup newspaperGroup) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("service_id", Long.valueOf(newspaperGroup.serviceId));
        contentValues.put("min_items", Integer.valueOf(newspaperGroup.minItems));
        contentValues.put("name", newspaperGroup.name);
        // Stored as JSON text, e.g. a list of "a" and "b" becomes ["a","b"], which readAll parses
        // back.
        contentValues.put("cids", new Gson().toJson(newspaperGroup.cids));
        // Writes through the application-wide helper rather than through a database argument like
        // the static methods take.
        AppServices.getInstance().databaseHelper.getWritableDatabase().insert("newspaper_group", null, contentValues);
    }

    public List<NewspaperGroup> readAll(Cursor cursor) {
        ArrayList<NewspaperGroup> arrayList = new ArrayList<>();
        // A null cursor yields an empty list; otherwise the cursor is read from its current
        // position and closed in every case.
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndex("service_id");
                int columnIndex2 = cursor.getColumnIndex("min_items");
                int columnIndex3 = cursor.getColumnIndex("name");
                int columnIndex4 = cursor.getColumnIndex("cids");
                while (cursor.moveToNext()) {
                    NewspaperGroup newspaperGroup = new NewspaperGroup();
                    newspaperGroup.serviceId = cursor.getLong(columnIndex);
                    newspaperGroup.minItems = cursor.getInt(columnIndex2);
                    newspaperGroup.name = cursor.getString(columnIndex3);
                    String string = cursor.getString(columnIndex4);
                    // groups without cids are skipped
                    if (!TextUtils.isEmpty(string)) {
                        // Parsed as a raw List, so elements take Gson's default types: JSON
                        // strings stay strings and numbers become Double.
                        newspaperGroup.cids = new Gson().fromJson(string, List.class);
                        // The text "[]" is non-empty but parses to an empty list, and "null"
                        // parses to null; both rows are dropped.
                        if (newspaperGroup.cids != null && !newspaperGroup.cids.isEmpty()) {
                            arrayList.add(newspaperGroup);
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return arrayList;
    }
}
