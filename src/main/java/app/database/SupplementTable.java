/*
 * Records which newspapers are supplements of which parents, one row per service, parent cid and
 * cid. insert writes a single pair and swallows failures. insertAll writes one cid under many
 * parents with a reused compiled statement. deleteByServiceId removes a service's rows.
 */
package app.database;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

import sql.SqlUtils;

public class SupplementTable {
    /**
     * One index per column, so lookups by service, by supplement cid or by parent cid each avoid a
     * full scan.
     */
    public static final String[] CREATE_INDEXES = {"CREATE INDEX newspaper_supplement_idx_by_service_id ON newspaper_supplement(service_id);",
            "CREATE INDEX newspaper_supplement_idx_by_cid ON newspaper_supplement(cid);",
            "CREATE INDEX newspaper_supplement_idx_by_parent_cid ON newspaper_supplement(parent_cid);"};

    public static void insert(SQLiteDatabase database, long serviceId, String parentCid, String cid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cid", cid);
        contentValues.put("parent_cid", parentCid);
        contentValues.put("service_id", Long.valueOf(serviceId));
        try {
            database.insert("newspaper_supplement", null, contentValues);
        } catch (Exception e) {
            // Printed and dropped; the caller gets no sign that the row is missing.
            e.printStackTrace();
        }
    }

    public static void insertAll(SQLiteDatabase database, String cid, long serviceId, Collection<String> parentCids) {
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "newspaper_supplement");
        int columnIndex = insertHelper.getColumnIndex("service_id");
        int columnIndex2 = insertHelper.getColumnIndex("parent_cid");
        int columnIndex3 = insertHelper.getColumnIndex("cid");
        try {
            // Rows differ only in parent_cid, e.g. cid x with parents a and b yields (s, a, x) and
            // (s, b, x); an empty collection writes nothing.
            for (String parentCid : parentCids) {
                insertHelper.prepareForInsert();
                insertHelper.bind(columnIndex, serviceId);
                insertHelper.bind(columnIndex2, parentCid);
                insertHelper.bind(columnIndex3, cid);
                insertHelper.execute();
            }
        } finally {
            insertHelper.close();
        }
    }

    public static void deleteByServiceId(SQLiteDatabase database, long serviceId) {
        database.delete("newspaper_supplement", SqlUtils.whereClause("service_id=", serviceId), null);
    }
}
