package app.issues;

/**
 * An issue in a list of issues of the library.
 */
public interface IssueEntry {
    /**
     * The key tells the issues of a list apart; for Issue it is the item's key name.
     */
    String getKey();
}
