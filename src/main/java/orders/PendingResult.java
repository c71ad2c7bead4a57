package orders;

import app.billing.PurchaseInfo;

/**
 * A store purchase that is not yet confirmed to the service: the next get-issues request of the
 * order sends its sku and token, so the service can grant the issue that was bought.
 */
public class PendingResult extends PurchaseInfo {
    /**
     * Adds nothing to PurchaseInfo; the type marks a purchase still awaiting confirmation.
     */
    public PendingResult(String sku, String token, String userId) {
        super(sku, token, userId);
    }
}
