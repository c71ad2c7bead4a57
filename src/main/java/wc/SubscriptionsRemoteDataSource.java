package wc;

/** The account's subscriptions as the server keeps them. */
public interface SubscriptionsRemoteDataSource {
}
