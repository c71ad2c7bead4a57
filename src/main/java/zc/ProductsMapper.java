package zc;

/** Maps the server's products to the app's model. */
public interface ProductsMapper {
}
