/*
 * Adds to Newspaper a cid, the issue date, a title and whether the issue is free.
 */
package app.core;

import java.util.Date;

public interface IssueInfo extends Newspaper {
    String getCid();

    Date getIssueDate();

    String getTitle();

    boolean isFree();
}
