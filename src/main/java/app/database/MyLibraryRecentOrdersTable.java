/*
 * Declares the cid index for the recent-orders table and deletes a service's rows.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

public class MyLibraryRecentOrdersTable {
    public static final String[] CREATE_INDEXES = {"CREATE INDEX my_library_recent_orders_idx_by_cid ON my_library_recent_orders(cid);"};

    public static void deleteByServiceId(SQLiteDatabase database, long serviceId) {
        // Failures are printed and swallowed, so this delete never throws to the caller.
        try {
            database.delete("my_library_recent_orders", "service_id=?", new String[]{String.valueOf(serviceId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
