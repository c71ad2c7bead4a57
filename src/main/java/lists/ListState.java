package lists;

/**
 * A list's content under a filter: the id of the collection it shows, or null for all.
 */
public class ListState extends ListContent {
    /**
     * Starts as null, which shows all collections.
     */
    public String filter;
}
