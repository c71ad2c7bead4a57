package app.bundles3;

/**
 * The answer to a purchase through the service (purchase-bundle): its status ("OK: ..." when
 * bought), the prices it charged (full, discount, adjusted, final) and, for an order that waits
 * for the card's payment challenge, the challenge's url and the order id.
 */
public abstract class PurchaseResponse extends ApiResponse {
    public String status;
    public String fullPrice;
    public String discount;
    public String adjustedPrice;
    public String price;
    public String challengeUrl;
    public String orderId;

    @Override
    public String getStatus() {
        return status;
    }

    /**
     * An order counts as pending only with a non-empty challenge url. Null or empty means no
     * payment challenge is waiting.
     */
    public boolean isPending() {
        return challengeUrl != null && !challengeUrl.isEmpty();
    }
}
