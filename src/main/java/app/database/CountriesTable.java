/*
 * Bulk-inserts the countries of a service and deletes a service's countries, one row per country
 * holding service id, ISO code and name.
 */
package app.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

import model.Country;
import sql.SqlUtils;
import storage.BaseTable;

public class CountriesTable extends BaseTable {
    /**
     * Index on iso_code, the value newspapers_to_countries stores as country_iso_code.
     */
    public static final String[] CREATE_INDEXES = {"CREATE INDEX countries_idx_by_iso_code ON countries(iso_code);"};

    protected CountriesTable() {
        super(0);
    }

    public static void insertAll(SQLiteDatabase database, Collection<Country> collection) {
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "countries");
        int columnIndex = insertHelper.getColumnIndex("service_id");
        int columnIndex2 = insertHelper.getColumnIndex("iso_code");
        int columnIndex3 = insertHelper.getColumnIndex("name");
        try {
            // An empty collection executes nothing, but the helper is still created and closed.
            for (Country country : collection) {
                insertHelper.prepareForInsert();
                insertHelper.bind(columnIndex, country.serviceId);
                insertHelper.bind(columnIndex2, country.isoCode);
                insertHelper.bind(columnIndex3, country.name);
                insertHelper.execute();
            }
        } finally {
            insertHelper.close();
        }
    }

    public static void deleteByServiceId(SQLiteDatabase database, long serviceId) {
        // The where clause is built by SqlUtils from the id, hence the null arguments array.
        database.delete("countries", SqlUtils.whereClause("service_id=", serviceId), null);
    }
}
