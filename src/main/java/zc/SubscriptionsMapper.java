package zc;

/** Maps the server's subscriptions to the app's model. */
public interface SubscriptionsMapper {
}
