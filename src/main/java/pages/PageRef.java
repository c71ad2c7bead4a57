package pages;

/**
 * A link to a page of an issue: the issue's id and the page's number (from 1).
 */
public class PageRef {
    public final String issueId;
    /**
     * Counted from 1, so page 1 is the first page of the issue.
     */
    public final int page;

    public PageRef(String issueId, int page) {
        this.issueId = issueId;
        this.page = page;
    }
}
