/*
 * Dependency-injection provider that builds a PaymentViewModel from nine injected providers. The
 * constructor and the static create method only store the providers; each get call resolves all
 * nine and constructs a new view model, so whether dependencies are shared between view models
 * depends on each provider's own scoping.
 */
package app.premium;

import app.config2.AppConfig;
import app.config2.AppSettings;
import app.core.ResourceReader;

import billing.BillingService;

import javax.inject.Provider;

import issues.IssueProvider;

import search.SearchHostFragment;

import subscriptions.SubscriptionManager;
import payment.SubscriptionRepository;
import app.billing.SubscriptionService;

public final class PremiumPresenterFactory implements Provider {
    /**
     * Each is resolved once per get, in the order PaymentViewModel's constructor takes them.
     */
    public final Provider<SubscriptionService> subscriptionServiceProvider;
    public final Provider<SubscriptionManager> subscriptionManagerProvider;
    public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;
    public final Provider<BillingService> billingServiceProvider;
    public final Provider<SearchHostFragment> searchHostFragmentProvider;
    public final Provider<AppConfig> appConfigProvider;
    public final Provider<IssueProvider> issueProviderProvider;
    public final Provider<ResourceReader> resourceReaderProvider;
    public final Provider<AppSettings> appSettingsProvider;

    /**
     * Declared on the raw Provider type, so the view model is returned as Object; every call
     * yields a distinct instance.
     */
    public Object get() {
        SubscriptionService subscriptionService = this.subscriptionServiceProvider.get();
        SubscriptionManager subscriptionManager = this.subscriptionManagerProvider.get();
        SubscriptionRepository subscriptionRepository = this.subscriptionRepositoryProvider.get();
        BillingService billingService = this.billingServiceProvider.get();
        SearchHostFragment searchHostFragment = this.searchHostFragmentProvider.get();
        AppConfig appConfig = this.appConfigProvider.get();
        IssueProvider issueProvider = this.issueProviderProvider.get();
        ResourceReader resourceReader = this.resourceReaderProvider.get();
        AppSettings appSettings = this.appSettingsProvider.get();
        return new PaymentViewModel(subscriptionService, subscriptionManager, subscriptionRepository, billingService, searchHostFragment, appConfig, issueProvider, resourceReader, appSettings);
    }

    /**
     * Parameters map by position, provider to the subscription service through provider9 to app
     * settings, matching the field order.
     */
    public PremiumPresenterFactory(Provider<SubscriptionService> provider, Provider<SubscriptionManager> provider2, Provider<SubscriptionRepository> provider3, Provider<BillingService> provider4, Provider<SearchHostFragment> provider5, Provider<AppConfig> provider6, Provider<IssueProvider> provider7, Provider<ResourceReader> provider8, Provider<AppSettings> provider9) {
        this.subscriptionServiceProvider = provider;
        this.subscriptionManagerProvider = provider2;
        this.subscriptionRepositoryProvider = provider3;
        this.billingServiceProvider = provider4;
        this.searchHostFragmentProvider = provider5;
        this.appConfigProvider = provider6;
        this.issueProviderProvider = provider7;
        this.resourceReaderProvider = provider8;
        this.appSettingsProvider = provider9;
    }

    /**
     * Static equivalent of the constructor with the same parameter order.
     */
    public static PremiumPresenterFactory create(Provider<SubscriptionService> provider, Provider<SubscriptionManager> provider2, Provider<SubscriptionRepository> provider3, Provider<BillingService> provider4, Provider<SearchHostFragment> provider5, Provider<AppConfig> provider6, Provider<IssueProvider> provider7, Provider<ResourceReader> provider8, Provider<AppSettings> provider9) {
        return new PremiumPresenterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }
}
