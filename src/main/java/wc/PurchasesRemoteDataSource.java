package wc;

/** The account's purchases as the server keeps them. */
public interface PurchasesRemoteDataSource {
}
