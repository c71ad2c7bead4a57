package products;

/**
 * Something the user can buy (a bundle offer, a store product): its product id, name and
 * description.
 */
public class Product {
    public final String productId;
    public final String name;
    public final String description;

    /**
     * All fields are final, so a Product never changes once made.
     */
    public Product(String productId, String name, String description) {
        this.productId = productId;
        this.name = name;
        this.description = description;
    }
}
