/*
 * Holds only the cid index definition for the newspapers_latest_date table.
 */
package app.database;

import storage.BaseTable;

public class NewspapersLatestDateTable extends BaseTable {
    public static final String[] CREATE_INDEXES = {"CREATE INDEX newspapers_latest_date_idx_by_cid ON newspapers_latest_date(cid);"};

    protected NewspapersLatestDateTable() {
        super(0);
    }
}
