package app.sorting;

/**
 * The orders a search's titles can be listed in.
 */
public final class SortOptions {
    private SortOptions() {
    }

    /**
     * Declaration order sets ordinal(); moving a constant changes it.
     */
    public enum Sorting {
        Relevance,
        Title,
        Date
    }
}
