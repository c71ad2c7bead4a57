package products;

import java.util.Date;

/**
 * A product the account owns, as the account screen lists it: the product and, for a product that
 * renews by itself, the next renewal date (null otherwise).
 */
public class ProductEntry {
    public final Product product;
    public final Date renewalDate;

    public ProductEntry(Product product, Date renewalDate) {
        this.product = product;
        this.renewalDate = renewalDate;
    }

    /**
     * A separate type from products.Product with the same fields; the two cannot be used in place
     * of each other.
     */
    public static class Product {
        public final String productId;
        public final String name;
        public final String description;

        public Product(String productId, String name, String description) {
            this.productId = productId;
            this.name = name;
            this.description = description;
        }
    }
}
