package listitems;

/**
 * One row of a list of mixed content (sections, articles, search results): the adapter asks it
 * for a stable id, the kind of view that shows it and an optional second line of text.
 */
public interface Block {

    /** Stable id of the row, for adapters with stable ids. */
    long getItemId();

    /** Kind of view that shows the row. */
    int getViewType();

    /** Second line of text, or null when the row has none. */
    String getSubtitle();

    /** Id of what the row shows (an article, a page set), or null. */
    default String getId() {
        // Rows with no id of their own keep this null; callers must handle null before using it.
        return null;
    }
}
