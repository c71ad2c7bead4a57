package app.bundles3;

/**
 * The answer to the purchase of a whole bundle.
 */
public final class BundlePurchaseResponse extends PurchaseResponse {
}
