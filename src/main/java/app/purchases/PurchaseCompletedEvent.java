package app.purchases;

import app.bundles3.ApiResponse;

/**
 * Posted on the event bus when the service confirmed a purchase, so screens that show what the
 * account holds load it again.
 */
public class PurchaseCompletedEvent {
    /**
     * The service's answer that confirmed the purchase.
     */
    public final ApiResponse response;

    public PurchaseCompletedEvent(ApiResponse response) {
        this.response = response;
    }
}
