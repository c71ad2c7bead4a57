package app.library;

/**
 * An entry of the library by its id.
 */
public class LibraryEntry {
    public final int id;

    public LibraryEntry(int id) {
        this.id = id;
    }
}
