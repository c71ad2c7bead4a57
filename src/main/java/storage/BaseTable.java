package storage;

/**
 * Base of the classes that hold one table of the app database: its index statements, which
 * DatabaseHelper runs when it creates the schema, and its inserts and deletes. The kind is the
 * tag each subclass passes: 0 for the classes used only through their static members, 2 for the
 * tables that are built as objects.
 */
public abstract class BaseTable {
    public final int kind;

    /**
     * kind is stored as passed, with no check that it is 0 or 2.
     */
    protected BaseTable(int kind) {
        this.kind = kind;
    }
}
