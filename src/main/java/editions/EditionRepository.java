package editions;

/**
 * Reads editions from the edition store.
 */
public class EditionRepository {
    public final EditionStore store;

    /**
     * Every read goes through this store.
     */
    public EditionRepository(EditionStore store) {
        this.store = store;
    }
}
