package collections;

/**
 * A collection provider known by a key, e.g. the read-later collection of one signed-in session.
 */
public class KeyedCollectionProvider extends CollectionProvider {
    /**
     * Only names the provider; loading still goes through the source alone.
     */
    public final String key;

    public KeyedCollectionProvider(CollectionSource source, String key) {
        super(source);
        this.key = key;
    }
}
