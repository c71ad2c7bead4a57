/*
 * Builds the app's service graph by hand. The constructor stores its arguments, then assigns each
 * provider field in order, wrapping most of them in single so the service is made on the first
 * get() and reused afterwards. Providers read one another lazily: the lambdas here call get() on
 * their dependencies only when their own service is first built. contextProvider, obtained from
 * the module, is read by nearly every other provider. A few providers stay unwrapped so that each
 * get() gives a fresh or re-chosen result: the action registry, the trackers set, the book
 * repository choice and the payment view model.
 */
package app.di;

import android.content.Context;

import com.evsanor.pressreader.android.core.ApplicationServices;
import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.auth.AuthManager;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;

import java.util.Set;

import actions.ActionRegistry;
import analytics.AnalyticsProvider;
import api.ApiRegistry;
import api.RequestHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.AppNavigator;
import app.analytics.TrackerDispatcher;
import app.cachestore.SubscriptionCache;
import app.config2.AppConfig;
import app.config2.GeneralInfo;
import app.core.ResourceReader;
import app.core.ServiceRepository;
import app.premium.PaymentViewModel;
import app.premium.ProductRepository;
import modules.Dependency;
import payment.SubscriptionRepository;
import app.database.NewspaperGroupTable;
import app.database.NewspapersToCategoriesTable;
import app.database.NewspapersToCountriesTable;
import billing.BillingService;
import config.NetworkManager;
import bookmarks.BookmarkRepository;
import dagger.internal.DoubleCheck;
import database.NewspapersTable;
import editions.EditionRepository;
import editions.EditionStore;
import javax.inject.Provider;
import netconfig.NetworkSettings;
import network.NetworkHolder;
import notifications.NotificationsProvider;
import offline.OfflineManager;
import permissions.LocationPermissionHelper;
import publications.PublicationsManager;
import purchases.PurchaseHelper;
import search.SearchProvider;
import services.ServiceSelection;
import services.ServiceStatus;
import session.SessionHolder;
import settings.FeatureFlags;
import settings.ServerConfig;
import settings.UserPreferences;
import settings.UserSettings;
import store.StoreConfig;
import sync.SyncLoader;
import toolbar.EmptyToolbarAppearance;
import users.DefaultUserStore;
import users.UserStore;

/**
 * The app-wide container: each xxxProvider field gives one service, built from the module.
 * Singletons are wrapped in DoubleCheck.provider, so each is built once, on its first get(); the
 * context and the action registry are built on every get().
 */
public final class AppContainer extends di.AppComponentImpl implements ComponentBase {
    /**
     * Of the constructor's arguments, only module is read while building the providers;
     * syncLoader, serviceGateway, environment, registry, toolbarAppearance and parent are stored
     * as given for other code to read.
     */
    public final AppModule module;
    public final SyncLoader syncLoader;
    public final ServiceGateway serviceGateway;
    public final AppEnvironment environment;
    public final ComponentRegistry registry;
    public final EmptyToolbarAppearance toolbarAppearance;
    // The enclosing container, or null for the root one
    public final ComponentBase parent;

    public final Provider<Context> contextProvider;
    public final Provider<ActionRegistry> actionRegistryProvider;
    public final Provider<ApplicationServices> applicationServicesProvider;
    public final Provider<AppConfig> appConfigProvider;
    public final Provider<DatabaseHelper> databaseHelperProvider;
    public final Provider<GeneralInfo> generalInfoProvider;
    public final Provider<SubscriptionCache> subscriptionCacheProvider;
    public final Provider<ServiceRepository> serviceRepositoryProvider;
    public final Provider<MyLibrary> myLibraryProvider;
    public final Provider<AnalyticsProvider> analyticsProviderProvider;
    public final Provider<UserSettings> userSettingsProvider;
    public final Provider<UserPreferences> userPreferencesProvider;
    public final Provider<FeatureFlags> featureFlagsProvider;
    public final Provider<StoreConfig> storeConfigProvider;
    public final Provider<NewspapersToCountriesTable> newspapersToCountriesTableProvider;
    public final Provider<NewspapersToCategoriesTable> newspapersToCategoriesTableProvider;
    public final Provider<NewspapersTable> newspapersTableProvider;
    public final Provider<NewspaperGroupTable> newspaperGroupTableProvider;
    public final Provider<PublicationsManager> publicationsManagerProvider;
    public final Provider<LocationPermissionHelper> locationPermissionHelperProvider;
    public final Provider<AnalyticsTracker> analyticsTrackerProvider;
    public final Provider<Set<AppNavigator>> trackersProvider;
    public final Provider<TrackerDispatcher> trackerDispatcherProvider;
    public final Provider<DefaultUserStore> defaultUserStoreProvider;
    public final Provider<UserStore> userStoreProvider;
    public final Provider<NotificationsProvider> notificationsProviderProvider;
    public final Provider<BookmarkRepository> bookmarkRepositoryProvider;
    public final Provider<NetworkHolder> networkHolderProvider;
    public final Provider<NetworkManager> networkManagerProvider;
    public final Provider<SearchProvider> searchProviderProvider;
    public final Provider<ServerConfig> serverConfigProvider;
    public final Provider<NetworkSettings> networkSettingsProvider;
    public final Provider<ApiRegistry> apiRegistryProvider;
    public final Provider<RequestHelper> requestHelperProvider;
    public final Provider<ServiceSelection> serviceSelectionProvider;
    public final Provider<PurchaseHelper> purchaseHelperProvider;
    public final Provider<ServiceStatus> serviceStatusProvider;
    public final Provider<AuthManager> authManagerProvider;
    public final Provider<SessionHolder> sessionHolderProvider;
    public final Provider<OfflineManager> offlineManagerProvider;
    public final Provider<BillingService> billingServiceProvider;
    public final Provider<EditionStore> editionStoreProvider;
    public final Provider<EditionRepository> editionRepositoryProvider;
    /** The module of the trial's bindings. */
    public final Dependency dependency = new Dependency();
    public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;
    public final Provider<ProductRepository> productRepositoryProvider;
    /** A new payment view model on every get(), over the shared repositories. */
    public final Provider<PaymentViewModel> paymentViewModelProvider;
    /** The app's user settings with the installed package's info (VersionChecker reads them). */
    public final Provider<app.config2.AppSettings> appSettingsProvider;
    /** Asks the servers whether they answer. */
    public final Provider<vc.ReachabilityApi> reachabilityApiProvider;
    /** Which services answer; checked at start and on connectivity, sign-in and sign-out changes. */
    public final Provider<app.core.ServiceReachabilityChecker> serviceReachabilityProvider;
    /** The user's collections of saved articles on the service. */
    public final Provider<collections.CollectionsRepository> collectionsRepository =
            single(collections.CollectionsRepository::new);
    /** The books repository over the book services, built on first use (see BookRepositories). */
    public final Provider<app.books.BookRepository> booksRepositoryProvider;
    /** The app's BookRepository: the one over the book services while books are on, else the null one. */
    public final Provider<app.books.BookRepository> bookRepositoryProvider;

    /**
     * Silences the unchecked warnings from casting factory objects to typed Provider fields below;
     * the type argument is not checked at run time, so these casts are only as right as the
     * factories behind them.
     */
    @SuppressWarnings("unchecked")
    public AppContainer(AppModule module, SyncLoader syncLoader, ServiceGateway serviceGateway, AppEnvironment environment,
            ComponentRegistry registry, EmptyToolbarAppearance toolbarAppearance, ComponentBase parent) {
        this.module = module;
        this.syncLoader = syncLoader;
        this.serviceGateway = serviceGateway;
        this.environment = environment;
        this.registry = registry;
        this.toolbarAppearance = toolbarAppearance;
        this.parent = parent;

        // Assigned first because nearly every later provider reads it. Java requires a blank final
        // field to be assigned before it is read by simple name, even inside a lambda, so each
        // provider here must come after those it uses.
        contextProvider = ContextFactory.forContext(module);
        actionRegistryProvider = new ContextFactory(module, 1);
        applicationServicesProvider = single(() -> new ApplicationServices(contextProvider.get()));
        appConfigProvider = single(() -> new AppConfig(contextProvider.get()));
        databaseHelperProvider = single(() -> new DatabaseHelper(contextProvider.get()));
        // AppConfig.appName is a static field, read when GeneralInfo is first built rather than
        // when the container is.
        generalInfoProvider = single(() -> new GeneralInfo(contextProvider.get(), AppConfig.appName));
        subscriptionCacheProvider = single(SubscriptionCache::new);
        // The factory gets the providers themselves, not their values, so the context, database
        // helper, general info, config and cache are fetched only when the repository is first
        // built; single then keeps that one repository.
        serviceRepositoryProvider = single((Provider<ServiceRepository>) app.core.ServiceFactory.create(contextProvider,
                databaseHelperProvider, generalInfoProvider, appConfigProvider, subscriptionCacheProvider));
        myLibraryProvider = single(() -> new MyLibrary(contextProvider.get()));
        analyticsProviderProvider = single(() -> new AnalyticsProvider(contextProvider.get()));
        userSettingsProvider = single(() -> new UserSettings(contextProvider.get()));
        userPreferencesProvider = single(() -> new UserPreferences(contextProvider.get()));
        featureFlagsProvider = single(() -> new FeatureFlags(appConfigProvider.get()));
        storeConfigProvider = single(() -> new StoreConfig(contextProvider.get()));
        newspapersToCountriesTableProvider = single(NewspapersToCountriesTable::new);
        newspapersToCategoriesTableProvider = single(NewspapersToCategoriesTable::new);
        newspapersTableProvider = single(NewspapersTable::new);
        newspaperGroupTableProvider = single(NewspaperGroupTable::new);
        // SetFactory also backs trackersProvider and userStoreProvider, with the same module and
        // other trailing numbers; the result's type is fixed only by the cast.
        publicationsManagerProvider = single((Provider<PublicationsManager>) new SetFactory(module, applicationServicesProvider, 2));
        locationPermissionHelperProvider = single(() -> new LocationPermissionHelper(contextProvider.get()));
        analyticsTrackerProvider = single(() -> new AnalyticsTracker(locationPermissionHelperProvider.get()));
        // Not wrapped in single, so each get() asks the factory again; here only TrackerDispatcher
        // reads it, once, when the dispatcher is first built.
        trackersProvider = new SetFactory(module, analyticsTrackerProvider, 0);
        trackerDispatcherProvider = single(() -> new TrackerDispatcher(trackersProvider.get()));
        defaultUserStoreProvider = single(() -> new DefaultUserStore(contextProvider.get()));
        // The user store comes through SetFactory over the default store, which is its own
        // singleton and can also be taken directly from defaultUserStoreProvider.
        userStoreProvider = single((Provider<UserStore>) new SetFactory(module, defaultUserStoreProvider, 1));
        notificationsProviderProvider = single(() -> new NotificationsProvider(contextProvider.get()));
        bookmarkRepositoryProvider = single(() -> new BookmarkRepository(contextProvider.get()));
        networkHolderProvider = single(() -> new NetworkHolder(contextProvider.get()));
        // The manager reads shared preferences under the app's name in mode 0
        // (Context.MODE_PRIVATE). Its config is set after construction, and single hands the
        // manager out only after the lambda returns, so callers of this provider get it with
        // config already set.
        networkManagerProvider = single(() -> {
            NetworkManager manager = new NetworkManager(contextProvider.get().getSharedPreferences(AppConfig.appName, 0));
            manager.config = new settings.BuildConfiguration(appConfigProvider.get());
            return manager;
        });
        searchProviderProvider = single(() -> new SearchProvider(contextProvider.get()));
        serverConfigProvider = single(() -> new ServerConfig(contextProvider.get()));
        networkSettingsProvider = single((Provider<NetworkSettings>) ContextFactory.forNetworkSettings(module));
        apiRegistryProvider = single((Provider<ApiRegistry>) SetFactory.forApiRegistry(module, contextProvider));
        // The request helper is built over the network settings and API registry providers just
        // above, so both must be assigned first; FeatureComponent builds the same chain with its
        // own singletons.
        requestHelperProvider = single((Provider<RequestHelper>) RequestHelperFactory.forRequestHelper(module,
                contextProvider, networkSettingsProvider, apiRegistryProvider));
        serviceSelectionProvider = single(() -> new ServiceSelection(contextProvider.get()));
        purchaseHelperProvider = single(() -> new PurchaseHelper(contextProvider.get()));
        serviceStatusProvider = single(ServiceStatus::new);
        authManagerProvider = single(() -> new AuthManager(contextProvider.get()));
        sessionHolderProvider = single(SessionHolder::new);
        offlineManagerProvider = single(() -> new OfflineManager(contextProvider.get()));
        // The edition store is built from the module, the context and the service selection;
        // editionRepositoryProvider wraps the one store it yields.
        editionStoreProvider = single((Provider<EditionStore>) new RepositoryFactory(module, contextProvider,
                serviceSelectionProvider));
        editionRepositoryProvider = single(() -> new EditionRepository(editionStoreProvider.get()));
        // The subscription repository takes its requests from accountapi.RequestFactory.fromApp(),
        // called at first get(), not from this container's request helper.
        subscriptionRepositoryProvider = single(() -> new SubscriptionRepository(accountapi.RequestFactory.fromApp()));
        productRepositoryProvider = single(() -> new ProductRepository(contextProvider.get()));
        // Billing and the payment view model share the one ProductRepository, since both read it
        // through the same singleton provider.
        billingServiceProvider = single(() -> new BillingService(contextProvider.get(), productRepositoryProvider.get()));
        // Reads the global AppServices instance at first get(), not this container, so that
        // instance must exist before anything asks for the books repository.
        booksRepositoryProvider = single(() -> app.books.BookRepositories.createDefault(AppServices.getInstance()));
        // Not wrapped in single: each get() calls BookRepositories.get() again, so the repository
        // is chosen anew on every get().
        bookRepositoryProvider = app.books.BookRepositories::get;
        // Besides a new view model, each get() makes a new ResourceReader over the context, while
        // the subscription and product repositories and the config are the shared singletons.
        paymentViewModelProvider = () -> new PaymentViewModel(subscriptionRepositoryProvider.get(), appConfigProvider.get(),
                new ResourceReader(contextProvider.get()), productRepositoryProvider.get());
        appSettingsProvider = single(() -> new app.config2.AppSettings(contextProvider.get()));
        reachabilityApiProvider = single(app.tasks.ServiceStatusProvider::new);
        // The reachability checker gets the reachability API and service repository providers,
        // both assigned above; the trailing 3 is passed to ComponentProvider as is.
        serviceReachabilityProvider = single((Provider<app.core.ServiceReachabilityChecker>) new subscription.ui.ComponentProvider(
                reachabilityApiProvider, serviceRepositoryProvider, 3));
    }

    /**
     * Wraps a provider in Dagger's DoubleCheck, which locks around the first get() so that
     * concurrent first calls still build one instance; FeatureComponent uses it as well.
     */
    static <T> Provider<T> single(Provider<T> provider) {
        return DoubleCheck.provider(provider);
    }
}
