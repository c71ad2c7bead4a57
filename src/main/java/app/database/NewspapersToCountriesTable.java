/*
 * Defines lookup indexes for newspaper-to-country links and deletes all links of one service.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import sql.SqlUtils;
import storage.BaseTable;

public class NewspapersToCountriesTable extends BaseTable {
    public static final String[] CREATE_INDEXES = {"CREATE INDEX newspapers_to_countries_idx_by_newspaper_cid ON newspapers_to_countries(newspaper_cid);",
            "CREATE INDEX newspapers_to_countries_idx_by_country_iso_code ON newspapers_to_countries(country_iso_code);"};

    public NewspapersToCountriesTable() {
        super(2);
    }

    public void deleteByServiceId(SQLiteDatabase database, long serviceId) {
        // Matches on newspaper_service_id, the column this table uses for the service, unlike
        // service_id in CountriesTable.
        database.delete("newspapers_to_countries", SqlUtils.whereClause("newspaper_service_id=", serviceId), null);
    }
}
