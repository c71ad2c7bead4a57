package di;

import javax.inject.Provider;

import app.di.AppContainer;
import app.di.AppServices;
import payment.SubscriptionRepository;

/**
 * The account screens' graph, written by hand: the repository of the account's subscriptions and
 * profile, as the app's container provides it.
 */
public class DaggerAccountsComponent implements AccountsComponent {
    public final Provider<SubscriptionRepository> subscriptionRepositoryProvider = new Provider<SubscriptionRepository>() {
        @Override
        public SubscriptionRepository get() {
            // The container is looked up on every get(), so it is the one current at call time;
            // the cast fails when components is not an AppContainer.
            return ((AppContainer) AppServices.getInstance().components).subscriptionRepositoryProvider.get();
        }
    };

    /** The same repository, under the name the profile forms use. */
    public final Provider<SubscriptionRepository> userProfileRepositoryProvider = subscriptionRepositoryProvider;
}
