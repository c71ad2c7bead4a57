package subscriptions;

import java.util.Date;

/**
 * An auto-delivery subscription of an account: the title delivered and since when.
 */
public class AutoDeliverySubscription {
    public final String id;
    public final String accountId;
    public final String cid;
    public final String title;
    public final Date startDate;

    /**
     * startDate is the caller's Date object, so changing it later changes this subscription's
     * date.
     */
    public AutoDeliverySubscription(String id, String accountId, String cid, String title, Date startDate) {
        this.id = id;
        this.accountId = accountId;
        this.cid = cid;
        this.title = title;
        this.startDate = startDate;
    }
}
