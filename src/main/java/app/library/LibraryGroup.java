package app.library;

/**
 * A group of the library (issues of one publication, by key) with the number of its items.
 */
public class LibraryGroup {
    public final String key;
    public int itemCount;

    public LibraryGroup(String key, int itemCount) {
        this.key = key;
        this.itemCount = itemCount;
    }
}
