package app.billing;

/**
 * A store purchase as the service needs it to grant what was bought: the product's sku, the
 * store's purchase token and the store's user id (empty when the store gives none).
 */
public class PurchaseInfo {
    public final String sku;
    public final String token;
    public final String userId;

    /**
     * Values are kept as given; nothing here checks, trims or replaces null.
     */
    public PurchaseInfo(String sku, String token, String userId) {
        this.sku = sku;
        this.token = token;
        this.userId = userId;
    }
}
