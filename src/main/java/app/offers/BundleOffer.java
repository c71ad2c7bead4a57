package app.offers;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import products.Product;

/**
 * A bundle as the subscription screen offers it for purchase: the service's bundle id, the
 * product it is billed as, its title and its price.
 */
public class BundleOffer extends Product {
    public final int id;
    public final double price;
    public final String currency;
    public final String priceText;

    public BundleOffer(int id, String productId, String title, String description, double price, String currency, String priceText) {
        super(productId, title, description);
        this.id = id;
        this.price = price;
        this.currency = currency;
        this.priceText = priceText;
    }

    public static BundleOffer of(Bundle bundle) {
        // productId is the id the product is billed under, separate from the service's bundle id.
        return new BundleOffer(bundle.id, bundle.productId, bundle.title, bundle.description, bundle.price,
                bundle.currency, bundle.priceText());
    }

    @Override
    public String toString() {
        // Shows priceText, not the price and currency it may be built from.
        return "BundleOffer(id=" + id + ", title=" + name + ", price=" + priceText + ")";
    }
}
