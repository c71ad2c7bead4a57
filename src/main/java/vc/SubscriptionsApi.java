package vc;

/** The server's API of the account's subscriptions (its calls are the subscriptions' own). */
public interface SubscriptionsApi {
}
