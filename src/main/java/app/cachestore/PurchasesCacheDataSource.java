package app.cachestore;

/** The account's purchases as the device keeps them. */
public interface PurchasesCacheDataSource {
}
