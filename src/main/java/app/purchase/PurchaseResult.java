package app.purchase;

import java.util.Date;

/** What a purchase bought: the issue (its title's cid and date) to open; no cid when none. */
public class PurchaseResult {
    /**
     * Null when the purchase opens no issue.
     */
    public String newspaperId;
    /**
     * The day of the issue named by newspaperId.
     */
    public Date issueDate;
}
