package books;

/**
 * One-shot events of the books catalog screen.
 */
public abstract class CatalogEvent {

    /** The catalog should load again, for example after the user signed in. */
    public static final class Reload extends CatalogEvent {
    }
}
