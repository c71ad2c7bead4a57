package app.mapping;

import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's subscription products as the subscriptions the payment screens offer: id, title
 * and price text.
 */
public class OfferMapper {
    public List<Subscription> map(List<IapProduct> products) {
        List<Subscription> subscriptions = new ArrayList<>();
        // A null product list gives an empty list, never null. The order of the products is kept.
        if (products != null) {
            for (IapProduct product : products) {
                subscriptions.add(new Subscription(product.sku, product.title, product.price));
            }
        }
        return subscriptions;
    }
}
