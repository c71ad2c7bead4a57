package storage;

/**
 * My Library's actions over the app's local database.
 */
public final class MyLibraryInteractor {
    public final AppDatabase database;

    /**
     * Keeps the database as given; the constructor reads nothing.
     */
    public MyLibraryInteractor(AppDatabase database) {
        this.database = database;
    }
}
