package zc;

/** Maps the server's purchases to the app's model. */
public interface PurchasesMapper {
}
