package app.books;

import android.content.Context;
import android.content.SharedPreferences;

import app.database.Database;
import app.di.AppServices;

/**
 * The books kept on the device: the books tables of the app's database, and when they were last
 * dropped. They live for settings.books.cacheLifetime milliseconds (a day) before they are dropped.
 */
public final class BooksLocalDataSource {
    public static final String PREFERENCES = "books_cache";

    public final Preferences preferences;
    public final Settings settings;
    public final Database database;

    public BooksLocalDataSource(AppServices services) {
        Context context = services.getContext();
        // Private file books_cache; renaming it loses what was stored under the old name.
        this.preferences = new Preferences(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE));
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; 24L makes the product a long.
        this.settings = new Settings(new Books(24L * 60 * 60 * 1000));
        // The database helper when there is one, else the app's database.
        this.database = new Database(services.databaseHelper != null ? services.databaseHelper : services.database);
    }

    public static final class Preferences {
        public final SharedPreferences sharedPreferences;

        public Preferences(SharedPreferences sharedPreferences) {
            this.sharedPreferences = sharedPreferences;
        }
    }

    public static final class Settings {
        public final Books books;

        public Settings(Books books) {
            this.books = books;
        }
    }

    public static final class Books {
        /**
         * How long the books tables are kept, in milliseconds.
         */
        public final long cacheLifetime;

        public Books(long cacheLifetime) {
            this.cacheLifetime = cacheLifetime;
        }
    }
}
