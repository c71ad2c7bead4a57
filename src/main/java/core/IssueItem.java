package core;

import java.util.Date;

/**
 * An issue of a title: the title's cid and the issue's date.
 */
public interface IssueItem {
    /**
     * The cid and the issue date together name one issue.
     */
    String getCid();

    Date getIssueDate();
}
