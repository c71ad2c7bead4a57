package publications;

/**
 * The titles of a publications list, and which of them the list shows.
 */
public class PublicationsAdapter {

    /**
     * Which titles the list shows.
     */
    public enum Filter {
        All,
        Newspapers,
        Magazines
    }

    public Filter filter = Filter.All;
}
