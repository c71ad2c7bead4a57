package database;

/**
 * Base of the table helpers outside the catalog tables, such as the expunges table's. The kind is
 * the tag each subclass passes, as in storage.BaseTable: 0 for a class used only through its
 * static members.
 */
public abstract class BaseDbHelper {
    public final int kind;

    protected BaseDbHelper(int kind) {
        // Set once by the subclass and never changed.
        this.kind = kind;
    }
}
