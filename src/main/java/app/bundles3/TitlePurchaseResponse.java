package app.bundles3;

/**
 * The answer to the purchase of titles of a bundle (with their issue dates).
 */
public final class TitlePurchaseResponse extends PurchaseResponse {
}
