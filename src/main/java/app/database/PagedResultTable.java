/*
 * Table holder for paged results that keeps the DatabaseHelper and registers PagedResultMetadata
 * with the shared TypeRegistry each time one is constructed.
 */
package app.database;

import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.catalog.books.model.PagedResultMetadata;

import kotlin.jvm.internal.Intrinsics;
import registry.TypeRegistry;
import storage.BaseTable;

public final class PagedResultTable extends BaseTable {
    public final DatabaseHelper databaseHelper;

    public PagedResultTable(DatabaseHelper databaseHelper) {
        super(2);
        // Throws before any field is set or any type is registered if the helper is null.
        Intrinsics.checkNotNullParameter(databaseHelper, "databaseHelper");
        this.databaseHelper = databaseHelper;
        TypeRegistry.instance.register(PagedResultMetadata.class);
    }
}
