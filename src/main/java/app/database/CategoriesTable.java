/*
 * Writes article categories into the categories table and removes them by service, one row per
 * category, with the parent referenced only by its name. insert adds a single row at a position
 * the caller gives and swallows failures. insertAll streams a whole collection through one
 * reusable compiled insert and takes each category's own order. deleteByServiceId clears every row
 * of one service, so a caller can delete and then re-insert a fresh list.
 */
package app.database;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

import model.ArticleCategory;
import storage.BaseTable;

public class CategoriesTable extends BaseTable {
    /**
     * Index on name, the value that parent_name columns point at.
     */
    public static final String[] CREATE_INDEXES = {"CREATE INDEX categories_idx_by_name ON categories(name);"};

    protected CategoriesTable() {
        super(0);
    }

    public static void insert(SQLiteDatabase database, ArticleCategory articleCategory, int order) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("service_id", Long.valueOf(articleCategory.serviceId));
        contentValues.put("id", articleCategory.id);
        contentValues.put("name", articleCategory.name);
        contentValues.put("display_name", articleCategory.displayName);
        contentValues.put("slug", articleCategory.slug);
        ArticleCategory parent = articleCategory.parent;
        // A root category stores NULL; a child refers to its parent only by name, so names act as
        // the link between rows.
        contentValues.put("parent_name", parent != null ? parent.name : null);
        // The position comes from the argument here, not from articleCategory.order as in
        // insertAll.
        contentValues.put("category_order", Integer.valueOf(order));
        try {
            // Any exception is printed and dropped, so the caller cannot tell whether the row was
            // written.
            database.insert("categories", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertAll(SQLiteDatabase database, Collection<ArticleCategory> collection) {
        // One compiled statement is reused for every row, and the column indexes are looked up
        // once before the loop.
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "categories");
        int columnIndex = insertHelper.getColumnIndex("service_id");
        int columnIndex2 = insertHelper.getColumnIndex("id");
        int columnIndex3 = insertHelper.getColumnIndex("name");
        int columnIndex4 = insertHelper.getColumnIndex("display_name");
        int columnIndex5 = insertHelper.getColumnIndex("slug");
        int columnIndex6 = insertHelper.getColumnIndex("parent_name");
        int columnIndex7 = insertHelper.getColumnIndex("category_order");
        try {
            for (ArticleCategory articleCategory : collection) {
                // prepareForInsert resets the bindings so that no value from the previous row
                // carries over.
                insertHelper.prepareForInsert();
                insertHelper.bind(columnIndex, articleCategory.serviceId);
                insertHelper.bind(columnIndex2, articleCategory.id);
                insertHelper.bind(columnIndex3, articleCategory.name);
                insertHelper.bind(columnIndex4, articleCategory.displayName);
                insertHelper.bind(columnIndex5, articleCategory.slug);
                ArticleCategory parent = articleCategory.parent;
                String parentName = null;
                if (parent != null) {
                    parentName = parent.name;
                }
                insertHelper.bind(columnIndex6, parentName);
                insertHelper.bind(columnIndex7, articleCategory.order);
                insertHelper.execute();
            }
        } finally {
            // Closed in finally so the compiled statement is released even if a row fails midway.
            insertHelper.close();
        }
    }

    public static void deleteByServiceId(SQLiteDatabase database, long serviceId) {
        database.delete("categories", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
