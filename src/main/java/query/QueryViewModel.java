package query;

/**
 * Holds the text typed into a search field.
 */
public final class QueryViewModel {
    /**
     * Starts as an empty string, not null.
     */
    public String query = "";
}
