package lb;

import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import app.database.CategoriesTable;
import app.database.CountriesTable;
import app.database.MyLibraryRecentOrdersTable;
import app.database.NewspaperGroupTable;
import app.database.NewspapersToCategoriesTable;
import app.database.NewspapersToCountriesTable;
import app.database.SupplementTable;
import app.di.AppServices;

/**
 * Deletes the catalog rows that belong to a service once the service itself is removed: its
 * titles, categories, countries, groups, supplements and recent orders.
 */
public final class ServiceDataCleaner {
    public static final ServiceDataCleaner INSTANCE = new ServiceDataCleaner();

    private ServiceDataCleaner() {
    }

    /**
     * Does nothing when the app database is not open. The deletes run in one transaction; a
     * failure is printed and rolls them all back, and does not reach the caller.
     */
    public void onServiceRemoved(Service service) {
        AppServices services = AppServices.getInstance();
        // Either the app services or their database helper may be absent. In both cases db is null
        // and nothing is deleted.
        SQLiteDatabase db = services == null || services.databaseHelper == null ? null : services.databaseHelper.getDatabase();
        if (db == null) {
            return;
        }
        try {
            // beginTransaction sits inside the outer try, so a failure to start the transaction is
            // printed too.
            db.beginTransaction();
            try {
                // service.id is read inside the try, so a null service is printed, not thrown.
                deleteServiceRows(db, service.id);
                // Marked successful only after every delete. An exception skips this line, and
                // endTransaction then rolls all the deletes back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens no transaction of its own. A caller that needs all-or-nothing must wrap it, as
     * onServiceRemoved does.
     */
    public void deleteServiceRows(SQLiteDatabase db, long serviceId) {
        db.delete("newspapers", "service_id=?", new String[]{String.valueOf(serviceId)});
        CategoriesTable.deleteByServiceId(db, serviceId);
        CountriesTable.deleteByServiceId(db, serviceId);
        NewspaperGroupTable.deleteByServiceId(db, serviceId);
        new NewspapersToCategoriesTable().deleteByServiceId(db, serviceId);
        new NewspapersToCountriesTable().deleteByServiceId(db, serviceId);
        SupplementTable.deleteByServiceId(db, serviceId);
        MyLibraryRecentOrdersTable.deleteByServiceId(db, serviceId);
    }
}
