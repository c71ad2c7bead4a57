/*
 * Maintains links between newspapers, by cid and service, and categories, by name. insert writes
 * one link and swallows failures. insertRecursive writes a link for a category and for each of its
 * ancestors through an InsertHelper the caller owns. deleteByServiceId removes all links of one
 * service.
 */
package app.database;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import model.ArticleCategory;
import sql.SqlUtils;
import storage.BaseTable;

public class NewspapersToCategoriesTable extends BaseTable {
    public static final String[] CREATE_INDEXES = {"CREATE INDEX newspapers_to_categories_idx_catalog_by_newspaper_cid ON newspapers_to_categories(newspaper_cid);",
            "CREATE INDEX newspapers_to_categories_idx_by_category_name ON newspapers_to_categories(category_name);"};

    public NewspapersToCategoriesTable() {
        super(2);
    }

    public void deleteByServiceId(SQLiteDatabase database, long serviceId) {
        database.delete("newspapers_to_categories", SqlUtils.whereClause("newspaper_service_id=", serviceId), null);
    }

    /**
     * Null boxed arguments are stored as SQL NULL; any exception is printed and dropped.
     */
    public void insert(SQLiteDatabase database, Long serviceId, String categoryName, Integer order, String cid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("newspaper_cid", cid);
        contentValues.put("category_name", categoryName);
        contentValues.put("newspaper_order", order);
        contentValues.put("newspaper_service_id", serviceId);
        try {
            database.insert("newspapers_to_categories", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Links the item to the category and then to each of its parent categories.
    public final void insertRecursive(DatabaseUtils.InsertHelper insertHelper, int serviceIdColumn, int cidColumn, int categoryNameColumn, int orderColumn, CatalogItem catalogItem, ArticleCategory articleCategory) {
        // The caller opens and closes the helper and looks up the four column indexes; the parent
        // chain must end in null or the recursion never stops.
        insertHelper.prepareForInsert();
        insertHelper.bind(serviceIdColumn, catalogItem.serviceId);
        insertHelper.bind(cidColumn, catalogItem.cid);
        insertHelper.bind(categoryNameColumn, articleCategory.name);
        // Each level binds its own category's order, e.g. an item in "tennis" under "sports" gives
        // the rows (cid, tennis, tennis.order) and (cid, sports, sports.order).
        insertHelper.bind(orderColumn, articleCategory.order);
        insertHelper.execute();
        ArticleCategory parent = articleCategory.parent;
        if (parent != null) {
            insertRecursive(insertHelper, serviceIdColumn, cidColumn, categoryNameColumn, orderColumn, catalogItem, parent);
        }
    }
}
