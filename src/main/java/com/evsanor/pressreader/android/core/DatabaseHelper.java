package com.evsanor.pressreader.android.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.CategoriesTable;
import app.database.CountriesTable;
import app.database.MyLibraryRecentOrdersTable;
import app.database.NewspaperGroupTable;
import app.database.NewspapersLatestDateTable;
import app.database.NewspapersToCategoriesTable;
import app.database.NewspapersToCountriesTable;
import app.database.SupplementTable;
import app.library.ExpungeDbHelper;
import evlenix.EvleNixTable;

/**
 * Opens the app database and creates its schema: one CREATE TABLE per table that the code reads
 * or writes, with the columns it uses, then the index statements that the table classes hold.
 * An upgrade drops every table and builds the schema again, since the tables only cache data
 * that the server sends again.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "pressreader.db";
    /**
     * Raising the version runs onUpgrade on existing databases, which drops every table and loses
     * the cached rows.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * Every table in CREATE_TABLES must be listed here. Otherwise dropAll leaves it in place, and
     * the CREATE TABLE in onCreate then fails because the table already exists.
     */
    public static final String[] TABLES = {
            "services", "newspapers", "categories", "countries", "newspaper_group", "newspapers_latest_date",
            "newspapers_to_categories", "newspapers_to_countries", "newspaper_supplement",
            "my_library_recent_orders", "expunges", "reading_map_sta", "books_catalog", "book_entity",
            "book_series", "book_entity_category", "book_entity_contributor", "book_entity_content",
            "book_entity_reference"};

    /**
     * The id of "services" is its ROWID, which ServiceRepository deletes by.
     */
    public static final String[] CREATE_TABLES = {
            "CREATE TABLE services (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, client_name TEXT, url TEXT, "
                    + "application_url TEXT, user_name TEXT, activation_number TEXT, activation_type INTEGER, "
                    + "activation_id TEXT, online_view_url TEXT, logon_name TEXT, full_name TEXT, photo_url TEXT, "
                    + "account_number INTEGER, user_info TEXT);",
            "CREATE TABLE newspapers (service_id INTEGER, cid TEXT);",
            "CREATE TABLE categories (service_id INTEGER, id TEXT, name TEXT, display_name TEXT, slug TEXT, "
                    + "parent_name TEXT, category_order INTEGER);",
            "CREATE TABLE countries (service_id INTEGER, iso_code TEXT, name TEXT);",
            "CREATE TABLE newspaper_group (service_id INTEGER, min_items INTEGER, name TEXT, cids TEXT);",
            "CREATE TABLE newspapers_latest_date (cid TEXT);",
            "CREATE TABLE newspapers_to_categories (newspaper_service_id INTEGER, newspaper_cid TEXT, "
                    + "category_name TEXT, newspaper_order INTEGER);",
            "CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER, newspaper_cid TEXT, "
                    + "country_iso_code TEXT);",
            "CREATE TABLE newspaper_supplement (service_id INTEGER, cid TEXT, parent_cid TEXT);",
            "CREATE TABLE my_library_recent_orders (service_id INTEGER, cid TEXT);",
            "CREATE TABLE expunges (my_library_item_id INTEGER);",
            "CREATE TABLE reading_map_sta (type INTEGER, message TEXT);",
            // The book tables are only cleared so far; they keep an id per row.
            "CREATE TABLE books_catalog (id TEXT);",
            "CREATE TABLE book_entity (id TEXT);",
            "CREATE TABLE book_series (id TEXT);",
            "CREATE TABLE book_entity_category (id TEXT);",
            "CREATE TABLE book_entity_contributor (id TEXT);",
            "CREATE TABLE book_entity_content (id TEXT);",
            "CREATE TABLE book_entity_reference (id TEXT);"};

    /**
     * These statements run only after all tables exist, since they refer to them. Each inner array
     * runs in its own order.
     */
    public static final String[][] CREATE_INDEXES = {
            CategoriesTable.CREATE_INDEXES, CountriesTable.CREATE_INDEXES, NewspaperGroupTable.CREATE_INDEXES,
            NewspapersLatestDateTable.CREATE_INDEXES, NewspapersToCategoriesTable.CREATE_INDEXES,
            NewspapersToCountriesTable.CREATE_INDEXES, SupplementTable.CREATE_INDEXES,
            MyLibraryRecentOrdersTable.CREATE_INDEXES, ExpungeDbHelper.indexStatements, EvleNixTable.createStatements};

    public DatabaseHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    /**
     * A null name keeps the database in memory.
     */
    public DatabaseHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables first, then the index statements that need them.
        for (String statement : CREATE_TABLES) {
            db.execSQL(statement);
        }
        for (String[] statements : CREATE_INDEXES) {
            for (String statement : statements) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before creating is required, because the CREATE TABLE statements have no IF NOT
        // EXISTS.
        dropAll(db);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade rebuilds the schema the same way. SQLiteOpenHelper's default onDowngrade
        // throws instead.
        onUpgrade(db, oldVersion, newVersion);
    }

    public static void dropAll(SQLiteDatabase db) {
        for (String table : TABLES) {
            // IF EXISTS lets a table that was never created be skipped without an error.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }

    /**
     * The open writable database, or null when it cannot be opened (for example when the disk is
     * full); callers skip their work on null.
     */
    public SQLiteDatabase getDatabase() {
        try {
            // The first call may create or upgrade the database, so it can fail as well as open.
            return getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
