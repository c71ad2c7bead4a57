/*
 * Table base that only keeps the DatabaseHelper passed in, exposed as a final field.
 */
package app.database;

import com.evsanor.pressreader.android.core.DatabaseHelper;

import storage.BaseTable;

public final class DatabaseHolder extends BaseTable {
    public final DatabaseHelper databaseHelper;

    public DatabaseHolder(DatabaseHelper databaseHelper) {
        super(2);
        this.databaseHelper = databaseHelper;
    }
}
