/*
 * A shared Result whose value is null, available through INSTANCE.
 */
package app.core;

public final class EmptyState extends Result {

    public static final EmptyState INSTANCE = new EmptyState();

    public EmptyState() {
        super(null);
    }
}
