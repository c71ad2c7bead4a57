package premium;

import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Collections;
import java.util.List;

import featured.FeaturedProduct;

/**
 * What the product picker shows beside the issue's own offers: whether the store's products are
 * still loading, the products the store priced (none where the store cannot answer) and the
 * featured products.
 */
public final class PaymentState {
    public final boolean loading;
    public final List<IapProduct> products;
    public final List<FeaturedProduct> featuredProducts;

    public PaymentState(boolean loading, List<IapProduct> products, List<FeaturedProduct> featuredProducts) {
        this.loading = loading;
        // Null lists become empty ones, so the picker can loop without checks. Lists that are
        // given are kept as passed.
        this.products = products == null ? Collections.<IapProduct>emptyList() : products;
        this.featuredProducts = featuredProducts == null ? Collections.<FeaturedProduct>emptyList() : featuredProducts;
    }

    public boolean getLoading() {
        return loading;
    }

    public List<IapProduct> getProducts() {
        return products;
    }

    public List<FeaturedProduct> getFeaturedProducts() {
        return featuredProducts;
    }
}
