package app.products;

/**
 * One product of a user's subscription, as the user state lists it: its id, whether it is active
 * and when it expires.
 */
public class SubscriptionProduct {
    public String productId;
    public String name;
    /**
     * Only active products count towards the subscription.
     */
    public boolean active;
    /**
     * Expiry time in milliseconds since the epoch; 0 when unknown.
     */
    public long expiresAt;

    public SubscriptionProduct() {
    }

    public SubscriptionProduct(String productId, boolean active, long expiresAt) {
        this.productId = productId;
        this.active = active;
        this.expiresAt = expiresAt;
    }

    /**
     * True while the product is active and its expiry lies in the future.
     */
    public boolean isValid() {
        // An unknown expiry (0) is always in the past, so such a product is never valid, even when
        // active.
        return active && expiresAt > System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "SubscriptionProduct(productId=" + productId + ", active=" + active + ", expiresAt=" + expiresAt + ')';
    }
}
