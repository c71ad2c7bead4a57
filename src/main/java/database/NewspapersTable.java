package database;

import storage.BaseTable;

/**
 * The newspapers table of the app database.
 */
public class NewspapersTable extends BaseTable {

    public NewspapersTable() {
        // This table's tag, 2, is passed to BaseTable.
        super(2);
    }
}
