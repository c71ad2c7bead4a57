package app.bundles3;

import app.products.SubscriptionProduct;

/**
 * A product of the account's subscription as the service lists it with the user state; the
 * bundle screens match bundles to the account by its product id.
 */
public class Product extends SubscriptionProduct {
    public Product(String productId, boolean active, long expiresAt) {
        // Adds nothing to SubscriptionProduct; the three values are passed on as given.
        super(productId, active, expiresAt);
    }
}
