package app.di;

import analytics.EnabledTrackers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLContext;

import org.joda.time.DateTimeZone;
import org.joda.time.JodaTimePermission;

import net.danlew.android.joda.ResourceZoneInfoProvider;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.ApplicationServices;
import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.auth.AuthManager;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import accounts.AccountManager;
import accounts.UserAccount;
import actions.ActionMode;
import actions.ModeAction;
import actions.PendingAction;
import analytics.AnalyticsProvider;
import app.ui.BaseActivity;
import billing.BillingService;
import bookmarks.BookmarkRepository;
import bus.EventBus;
import config.NetworkManager;
import app.util.Cache;
import app.catalog.CatalogService;
import kotlin.collections.CollectionsKt;
import connection.ConnectionInfo;
import content.ContentModule;
import app.database.NewspaperGroupTable;
import app.database.DataRepository;
import registry.DeviceRegistry;
import database.NewspapersTable;
import app.database.NewspapersToCategoriesTable;
import app.database.NewspapersToCountriesTable;
import io.reactivex.disposables.CompositeDisposable;
import app.download.DownloadServiceApi;
import editions.EditionManager;
import editions.EditionRepository;
import editions.EditionStore;
import environment.DefaultEnvironmentConfig;
import errors.UndeliverableErrorHandler;
import events.LoginEvent;
import events.LogoutEvent;
import extensions.DefaultRichMediaLinkExtender;
import app.richmedia.RichMediaLinkExtender;
import flows.ActivityFlow;
import handlers.LoginEventHandler;
import handlers.LogoutEventHandler;
import io.reactivex.plugins.RxJavaPlugins;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import permissions.LocationPermissionHelper;
import app.handlers.AppLog;
import logging.CrashHandler;
import logging.FileLogSink;
import netconfig.NetworkProfile;
import network.NetworkHolder;
import news.NewsFeed;
import notifications.NotificationsProvider;
import offline.OfflineManager;
import publications.PublicationsManager;
import purchases.PurchaseHelper;
import reading.ReadingHistory;
import io.reactivex.schedulers.Schedulers;
import search.SearchProvider;
import com.google.android.gms.security.ProviderInstaller;
import services.ActivityActions;
import app.core.ConnectivityReceiver;
import app.core.NetworkUtils;
import services.DataStorage;
import services.MediaStateReceiver;
import services.NetworkState;
import app.core.ServiceRepository;
import app.core.StorageUtils;
import app.core.SubscriptionStore;
import services.ServiceSelection;
import services.ServiceStatus;
import services.ServicesListener;
import session.SessionHolder;
import app.config2.AppConfig;
import settings.FeatureFlags;
import settings.ServerConfig;
import settings.UserPreferences;
import settings.UserSettings;
import statistics.StatisticsService;
import store.StoreConfig;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import subscriptions.AppSubscriptions;
import sync.SyncLoader;
import kotlin.text.StringsKt;
import net.danlew.android.joda.TimeZoneChangedReceiver;
import timezone.TimeZoneSupport;
import toolbar.EmptyToolbarAppearance;
import app.analytics.TrackerDispatcher;
import ui.MainThreadHelper;
import users.UserStore;
import app.core.DialogNotificationHelper;
import app.database.ServiceCatalog;
import navigation.PageController;
import translate.TranslationSettings;
import ads.AdManager;
import app.books.ServiceSubscriptions;
import app.bundles3.BundleManager;
import app.navigation.NavigationService;
import app.library.view.RequestTask;
import navigation.NavigationController;
import payment.SubscriptionRepository;
import social.SocialSearchService;
import app.bundles3.BundleRepository;
import settings.DeviceIdentifiers;
import app.login.AccountSettings;
import app.social.SocialAuthManager;

/**
 * Process-wide service locator, built once through init() and read everywhere through
 * getInstance() or the public static instance field.
 */
public class AppServices {
    @SuppressLint("StaticFieldLeak")
    public static AppServices instance;
    public ReadingHistory readingHistory;
    public StatisticsService statisticsService;
    public EditionManager editionManager;
    public NewsFeed newsFeed;
    public AccountManager accountManager;
    public DownloadServiceApi downloadServiceApi;
    public CatalogService catalogService;
    public List<PendingAction> pendingActions = new ArrayList<>();
    public RichMediaLinkExtender richMediaLinkExtender = new DefaultRichMediaLinkExtender();
    public AppModule appModule;
    public ComponentRegistry componentRegistry;
    public SyncLoader syncLoader;
    public ServiceGateway serviceGateway;
    public ContentModule contentModule;
    public AppEnvironment environment;
    public ComponentBase components;
    /** The app's container as the screens' graph (with their view model factory), as VersionChecker and the onboarding screen read it. */
    public AppComponent component;
    /** Keeps onboarding's per-service status and passed flag. */
    public onboarding2.OnboardingManager onboardingManager;
    public Context context;
    public ApplicationServices applicationServices;
    public Lazy<MyLibrary> myLibrary;
    public Lazy<AnalyticsProvider> analyticsProvider;
    public Lazy<ServiceRepository> serviceRepository;
    public Lazy<AppConfig> appConfig;
    public Lazy<UserSettings> userSettings;
    public Lazy<NewspapersToCountriesTable> newspapersToCountriesTable;
    public Lazy<NewspapersToCategoriesTable> newspapersToCategoriesTable;
    public Lazy<NewspapersTable> newspapersTable;
    public Lazy<NewspaperGroupTable> newspaperGroupTable;
    public Lazy<PublicationsManager> publicationsManager;
    public TrackerDispatcher trackerDispatcher;
    public UserStore userStore;
    public Lazy<NotificationsProvider> notificationsProvider;
    public Lazy<BookmarkRepository> bookmarkRepository;
    public Lazy<LocationPermissionHelper> locationPermissionHelper;
    public NetworkHolder networkHolder;
    public Lazy<SearchProvider> searchProvider;
    public ServerConfig serverConfig;
    public Lazy<ServiceSelection> serviceSelection;
    public Lazy<ServiceStatus> serviceStatus;
    public Lazy<AuthManager> authManager;
    public SessionHolder sessionHolder;
    public Lazy<OfflineManager> offlineManager;
    public Lazy<BillingService> billingService;
    public EditionStore editionStore;
    public Cache cache;
    public Lazy<EditionRepository> editionRepository;
    public Lazy<UserPreferences> userPreferences;
    public Lazy<FeatureFlags> featureFlags;
    public Lazy<StoreConfig> storeConfig;
    public Context appContext;
    public UserPreferences appPreferences;
    public TrackerDispatcher appSession;
    public DatabaseHelper databaseHelper;
    public DatabaseHelper database;
    public NetworkManager networkManager;
    /**
     * The app database helper under the name the library code reads it by; the same object as
     * database.
     */
    public DatabaseHelper pressReaderApp;
    public SubscriptionStore subscriptionStore;
    public final DataRepository dataRepository = new DataRepository();
    public DeviceRegistry deviceRegistry;
    /** The app's navigator, which opens its screens; built once at the end of the constructor. */
    public PageController pageController;
    /** The user state of each service as a Resource (the states that ServiceStates records). */
    public final accounts.ServiceStates.AsResources pageSettings = new accounts.ServiceStates.AsResources();
    /** The container of the app's providers (an AppContainer), as the presenters read it. */
    public ComponentBase appComponent;
    /** Which services answer (see ServiceReachabilityChecker); started with the services. */
    public app.core.ServiceReachabilityChecker serviceReachability;
    /** The trackers' dispatcher, under the name the purchase and share code reads it by. */
    public TrackerDispatcher analytics;
    /** The trackers' dispatcher, under the name the accounts screen reads it by. */
    public TrackerDispatcher analyticsSink;
    public TranslationSettings translationSettings;
    /** The session, under the name the collection picker reads it by. */
    public SessionHolder appSessionHolder;
    /** The dialogs helper; built on first use (see getLocalStore). */
    public DialogNotificationHelper localStore;
    /** The advertisements of the app's screens; adProvider is the same manager. */
    public AdManager adManager;
    public AdManager adProvider;
    public AdManager advertisements;
    /** Which navigation button is selected, as the screens report it. */
    public NavigationController navigation;
    public NavigationController navigationBar;
    public NavigationService navigationService;
    /** The user's subscriptions and payment details, under the name the catalog cache reads them by. */
    public Lazy<SubscriptionRepository> edition;
    /** Built once the instance is set (see init): they read services that need it. */
    public BundleManager bundleManager;
    public ServiceSubscriptions serviceSubscriptions;
    public SocialSearchService socialSearchService;
    /** The service's bundles and the reader's standing with them; rbService is the same repository. */
    public BundleRepository bundleRepository;
    public BundleRepository rbService;
    /** The ids sent with the device to the services that accept them. */
    public DeviceIdentifiers preferences;
    public SocialAuthManager socialAuthManager;
    public AccountSettings accountSettings;
    /** The trackers' dispatcher, as the home screen reports its events to it. */
    public TrackerDispatcher tracker;
    /** The trackers told of articles saved to collections (see trackerDispatcher). */
    public TrackerDispatcher collectionsTracker;

    /**
     * Order matters here. Logging, crash handling and the static helpers must be set up before the
     * container is built, because the providers read statics such as AppConfig.appName and
     * ServiceEndpoints.
     */
    public AppServices(Context appContext, AppEnvironment environment) {
        List<AppLog.Sink> sinks = AppLog.sinks;
        // Adding a sink here means every later log line in this constructor also reaches the file.
        AppLog.addSink(new FileLogSink(appContext));
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is passed in so CrashHandler can chain to it instead of
        // replacing it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultUncaughtExceptionHandler));
        RxJavaPlugins.setErrorHandler(UndeliverableErrorHandler.INSTANCE);
        // One-time time zone setup backed by the bundled zone data
        if (!TimeZoneSupport.initialized) {
            // The flag is set before the work starts, so a failure below is never retried on a
            // second construction.
            TimeZoneSupport.initialized = true;
            try {
                ResourceZoneInfoProvider zoneInfoProvider = new ResourceZoneInfoProvider(appContext);
                SecurityManager securityManager = System.getSecurityManager();
                if (securityManager != null) {
                    securityManager.checkPermission(new JodaTimePermission("DateTimeZone.setProvider"));
                }
                // setProvider validates the provider and installs it, after the same permission
                // check.
                DateTimeZone.setProvider(zoneInfoProvider);
            } catch (IOException e) {
                // A missing zone map means the bundled resources are absent, so startup fails hard
                // rather than running with no zone data.
                throw new RuntimeException("Could not read ZoneInfoMap. You are probably using Proguard wrong.", e);
            }
            // The receiver is registered on the application context so it lives as long as the
            // process.
            appContext.getApplicationContext()
                    .registerReceiver(new TimeZoneChangedReceiver(), new IntentFilter("android.intent.action.TIMEZONE_CHANGED"));
        }
        // Smart editions take their name from the package name
        String packageName = appContext.getPackageName();
        // The package name is split on dots. For a package like a.b.name.c, element 2 is "name"; a
        // package with two or fewer parts falls back to its last element.
        List list = StringsKt.split(packageName, new String[]{"."}, false, 0);
        boolean smartEdition = appContext.getResources().getBoolean(R.bool.smart_edition);
        String appName;
        if (smartEdition && list.size() > 2) {
            appName = (String) list.get(2);
        } else if (smartEdition) {
            appName = (String) CollectionsKt.last(list);
        } else {
            appName = "Newsstand";
        }
        // This must be set before any SharedPreferences lookup keyed by appName, both below and in
        // SetFactory's ApiRegistry binding.
        AppConfig.appName = appName;
        // The main-thread handler is only created if it is absent, so an existing handler is kept.
        if (MainThreadHelper.handler == null) {
            MainThreadHelper.handler = new Handler(Looper.getMainLooper());
        }
        DataStorage.context = appContext;
        DataStorage.mediaReceiver = new MediaStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_MOUNTED");
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        filter.addDataScheme("file");
        // A failed media receiver registration is logged and startup goes on; DataStorage.init()
        // still runs.
        try {
            appContext.registerReceiver(DataStorage.mediaReceiver, filter);
        } catch (Exception e) {
            AppLog.error("DataStorage", e);
        }
        DataStorage.init();
        // DataStorage reads the app name that was derived above, so this line must follow the
        // AppConfig.appName assignment.
        DataStorage.appName = AppConfig.appName;
        StorageUtils.init(appContext, AppConfig.appName);
        MainThreadHelper.init(appContext);
        // A fresh subject is created on every construction, which drops any earlier subscribers to
        // network changes.
        NetworkState.changes = PublishSubject.create();
        NetworkState.offlineMode = appContext.getResources().getBoolean(R.bool.offline_mode);
        NetworkState.context = appContext;
        // ConnectivityReceiver pushes into NetworkUtils, so its context and subject must exist
        // before the (sticky) connectivity broadcast can arrive.
        NetworkUtils.appContext = appContext;
        NetworkUtils.connectivitySubject = BehaviorSubject.createDefault(NetworkUtils.isNetworkConnected());
        IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        appContext.registerReceiver(new ConnectivityReceiver(), connectivityFilter);
        NetworkProfile networkProfile = ServiceEndpoints.networkProfile;
        ServiceEndpoints.connectionInfo = ConnectionInfo.from(appContext);
        // Server paths that debug mode can switch between
        HashMap<String, String> serverPaths = ServiceEndpoints.serverPaths;
        // "Productive" maps to the build's own server path; the test entries are fixed relative
        // paths.
        serverPaths.put("Productive", appContext.getString(R.string.server_path));
        serverPaths.put("test/dq", "test/dq/services");
        serverPaths.put("test/dev1", "test/dev1-dq/services");
        serverPaths.put("test/qa", "test/qa/services");
        // The default is production. A stored server mode is honoured only when the debug_mode
        // preference is true.
        ServiceEndpoints.serverMode = "Productive";
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(AppConfig.appName, 0);
        if (sharedPreferences.getBoolean("debug_mode", false)) {
            ServiceEndpoints.serverMode = sharedPreferences.getString("debug_mode.server_mode",
                    "Productive");
        }
        // Updates the security provider when TLS is not available
        try {
            // The result is only used to probe for TLS. The provider is updated only when "TLS" is
            // missing, and a failed update is just logged.
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            try {
                ProviderInstaller.installIfNeeded(appContext);
            } catch (Exception e2) {
                AppLog.warning("ProviderInstaller", e2);
            }
        }
        // Login and logout handlers run on the background scheduler. Their subscriptions go into
        // the shared bag so they can be disposed together.
        CompositeDisposable disposables = AppSubscriptions.disposables;
        Observable loginEvents = EventBus.instance.listen(LoginEvent.class);
        Scheduler scheduler = Schedulers.io();
        disposables.add(loginEvents.observeOn(scheduler).subscribe(LoginEventHandler.INSTANCE));
        disposables.add(EventBus.instance.listen(LogoutEvent.class).observeOn(scheduler).subscribe(LogoutEventHandler.INSTANCE));
        AppModule module = new AppModule(appContext);
        appModule = module;
        componentRegistry = new ComponentRegistry();
        syncLoader = new SyncLoader();
        ServiceGateway gateway = new ServiceGateway();
        serviceGateway = gateway;
        contentModule = new ContentModule();
        this.environment = environment;
        // These null checks run before the container is built and fail fast if any part was not
        // set.
        Objects.requireNonNull(gateway);
        ComponentRegistry registry = componentRegistry;
        Objects.requireNonNull(registry);
        SyncLoader loader = syncLoader;
        Objects.requireNonNull(loader);
        AppEnvironment appEnvironment = this.environment;
        Objects.requireNonNull(appEnvironment);
        EmptyToolbarAppearance toolbarAppearance = new EmptyToolbarAppearance(13);
        // The container takes the module, loader, gateway, environment and registry that were
        // created just above, so those assignments must come first.
        AppContainer container = new AppContainer(module, loader, gateway, appEnvironment, registry, toolbarAppearance, null);
        components = container;
        context = ContextFactory.provideContext(module);
        // These bindings are resolved eagerly at startup. The fields wrapped in Lazy are resolved
        // on their first get() instead.
        applicationServices = container.applicationServicesProvider.get();
        myLibrary = DoubleCheck.lazy(container.myLibraryProvider);
        analyticsProvider = DoubleCheck.lazy(container.analyticsProviderProvider);
        serviceRepository = DoubleCheck.lazy(container.serviceRepositoryProvider);
        appConfig = DoubleCheck.lazy(container.appConfigProvider);
        userSettings = DoubleCheck.lazy(container.userSettingsProvider);
        newspapersToCountriesTable = DoubleCheck.lazy(container.newspapersToCountriesTableProvider);
        newspapersToCategoriesTable = DoubleCheck.lazy(container.newspapersToCategoriesTableProvider);
        newspapersTable = DoubleCheck.lazy(container.newspapersTableProvider);
        newspaperGroupTable = DoubleCheck.lazy(container.newspaperGroupTableProvider);
        publicationsManager = DoubleCheck.lazy(container.publicationsManagerProvider);
        trackerDispatcher = container.trackerDispatcherProvider.get();
        userStore = container.userStoreProvider.get();
        notificationsProvider = DoubleCheck.lazy(container.notificationsProviderProvider);
        bookmarkRepository = DoubleCheck.lazy(container.bookmarkRepositoryProvider);
        locationPermissionHelper = DoubleCheck.lazy(container.locationPermissionHelperProvider);
        networkHolder = container.networkHolderProvider.get();
        searchProvider = DoubleCheck.lazy(container.searchProviderProvider);
        serverConfig = container.serverConfigProvider.get();
        serviceSelection = DoubleCheck.lazy(container.serviceSelectionProvider);
        // This is resolved only for its side effects at construction; the result is not stored.
        PurchaseHelper purchaseHelper = container.purchaseHelperProvider.get();
        serviceStatus = DoubleCheck.lazy(container.serviceStatusProvider);
        authManager = DoubleCheck.lazy(container.authManagerProvider);
        sessionHolder = container.sessionHolderProvider.get();
        offlineManager = DoubleCheck.lazy(container.offlineManagerProvider);
        billingService = DoubleCheck.lazy(container.billingServiceProvider);
        editionStore = container.editionStoreProvider.get();
        cache = new Cache(24);
        editionRepository = DoubleCheck.lazy(container.editionRepositoryProvider);
        userPreferences = DoubleCheck.lazy(container.userPreferencesProvider);
        featureFlags = DoubleCheck.lazy(container.featureFlagsProvider);
        storeConfig = DoubleCheck.lazy(container.storeConfigProvider);
        this.appContext = appContext;
        appPreferences = userPreferences.get();
        appSession = trackerDispatcher;
        databaseHelper = container.databaseHelperProvider.get();
        database = databaseHelper;
        pressReaderApp = databaseHelper;
        networkManager = container.networkManagerProvider.get();
        SyncLoader featureLoader = syncLoader;
        Objects.requireNonNull(featureLoader);
        AppModule featureModule = appModule;
        Objects.requireNonNull(featureModule);
        Objects.requireNonNull(componentRegistry);
        ContentModule content = contentModule;
        Objects.requireNonNull(content);
        AppEnvironment featureEnvironment = this.environment;
        Objects.requireNonNull(featureEnvironment);
        Cache firstCache = new Cache(25);
        ServiceGateway featureGateway = new ServiceGateway();
        Cache secondCache = new Cache(26);
        EmptyToolbarAppearance featureToolbarAppearance = new EmptyToolbarAppearance(13);
        // The feature component gets its own ServiceGateway and caches but shares the module,
        // loader, content module and environment with the main container.
        FeatureComponentHolder.component = new FeatureComponent(featureModule, featureLoader, firstCache, featureEnvironment, content,
                featureGateway, secondCache, featureToolbarAppearance, null);
        // Every fresh instance starts with one pending Merge mode action.
        pendingActions.add(new ModeAction(ActionMode.Merge));
        appComponent = container;
        component = container;
        analytics = trackerDispatcher;
        analyticsSink = trackerDispatcher;
        appSessionHolder = sessionHolder;
        translationSettings = new TranslationSettings(appContext, appConfig);
        pageController = new PageController(appContext);
        // onboarding's status follows the sign-ins from the start
        onboardingManager = onboarding2.OnboardingManager.instance;
        tracker = trackerDispatcher;
        collectionsTracker = trackerDispatcher;
        adManager = new AdManager();
        adProvider = adManager;
        advertisements = adManager;
        navigation = new NavigationController();
        navigationBar = navigation;
        bundleRepository = new BundleRepository();
        rbService = bundleRepository;
        preferences = new DeviceIdentifiers(appContext, AppConfig.appName);
        navigationService = new NavigationService();
        edition = DoubleCheck.lazy(container.subscriptionRepositoryProvider);
    }

    /**
     * This returns null until init() has run.
     */
    public static synchronized AppServices getInstance() {
        return instance;
    }

    public static synchronized AppServices init(Context context) {
        return init(context, new AppEnvironment(new DefaultEnvironmentConfig()));
    }

    /**
     * Synchronized so that only one instance is ever built. Later calls ignore their arguments and
     * return the first instance.
     */
    public static synchronized AppServices init(Context context, AppEnvironment environment) {
        if (instance == null) {
            // The instance is assigned before the listener is notified, so a listener that calls
            // getInstance() sees it.
            ServicesListener.onCreated(instance = new AppServices(context, environment));
            instance.createSessionServices();
            // rich media links of issue pages carry the app's parameters and the account's token
            instance.richMediaLinkExtender = new com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebLinkExtender(
                    instance.context, new app.auth.AppToken(instance.getServiceRepository()), instance.getServiceRepository());
            // the trackers that the configuration enables join the log tracker
            EnabledTrackers.register(instance.trackerDispatcher, instance.appContext, instance.getSettings(),
                    instance.locationPermissionHelper.get(), instance.getServiceRepository());
        }
        return instance;
    }

    public final AppConfig getAppConfig() {
        return appConfig.get();
    }

    /**
     * The app's configuration, as most callers name it.
     */
    public final AppConfig getSettings() {
        return appConfig.get();
    }

    public final SessionHolder getAppSession() {
        return sessionHolder;
    }

    public final NetworkManager getNetworkManager() {
        return networkManager;
    }

    public UserPreferences getUserPreferences() {
        return userPreferences.get();
    }

    public Context getContext() {
        return context;
    }

    public final NotificationsProvider getNotificationsProvider() {
        return notificationsProvider.get();
    }

    public final AuthManager getAuthManager() {
        return authManager.get();
    }

    public final LocationPermissionHelper getLocationPermissionHelper() {
        return locationPermissionHelper.get();
    }

    public final MyLibrary getMyLibrary() {
        return myLibrary.get();
    }

    public final FeatureFlags getFeatures() {
        return featureFlags.get();
    }

    /** The regions the reader narrows title searches to. */
    public final settings.RegionSettings regionSettings = new settings.RegionSettings();

    public final settings.RegionSettings getRegionSettings() {
        return regionSettings;
    }

    /**
     * This throws NullPointerException if the gateway has no user account yet.
     */
    public final UserAccount getUserAccount() {
        UserAccount account = serviceGateway.userAccount;
        Objects.requireNonNull(account);
        return account;
    }

    public final NewspaperGroupTable getNewspaperGroupTable() {
        return newspaperGroupTable.get();
    }

    public final NewspapersTable getNewspapersTable() {
        return newspapersTable.get();
    }

    public final NewspapersToCategoriesTable getNewspapersToCategoriesTable() {
        return newspapersToCategoriesTable.get();
    }

    public final NewspapersToCountriesTable getNewspapersToCountriesTable() {
        return newspapersToCountriesTable.get();
    }

    /**
     * Every dependency is resolved now, at call time. Notifications and search are passed as Lazy
     * so they stay unresolved.
     */
    public final ActivityActions createActivityActions(Activity activity) {
        NewspapersTable newspapers = getNewspapersTable();
        LocationPermissionHelper locationHelper = locationPermissionHelper.get();
        AppConfig config = appConfig.get();
        MyLibrary library = myLibrary.get();
        UserAccount account = serviceGateway.userAccount;
        Objects.requireNonNull(account);
        ServiceRepository repository = serviceRepository.get();
        TrackerDispatcher dispatcher = this.trackerDispatcher;
        Lazy<NotificationsProvider> notifications = notificationsProvider;
        Lazy<SearchProvider> search = this.searchProvider;
        return new ActivityActions(activity, newspapers, locationHelper, config, library, account, repository, dispatcher,
                notifications, search);
    }

    /**
     * The account is checked for null here as well as inside createActivityActions.
     */
    public final ActivityFlow createActivityFlow(BaseActivity activity) {
        ActivityActions actions = createActivityActions(activity);
        UserAccount account = serviceGateway.userAccount;
        Objects.requireNonNull(account);
        Lazy<ServiceRepository> repository = this.serviceRepository;
        Lazy<MyLibrary> library = this.myLibrary;
        return new ActivityFlow(activity, actions, account, repository, library);
    }

    public final BookmarkRepository getBookmarkRepository() {
        return bookmarkRepository.get();
    }

    public final AnalyticsProvider getAnalyticsProvider() {
        return analyticsProvider.get();
    }

    public final PublicationsManager getPublicationsManager() {
        return publicationsManager.get();
    }

    public final ServiceSelection getServiceSelection() {
        return serviceSelection.get();
    }

    public final ServiceStatus getServiceStatus() {
        return serviceStatus.get();
    }

    public final SearchProvider getSearchProvider() {
        return searchProvider.get();
    }

    public final ServiceRepository getServiceRepository() {
        return serviceRepository.get();
    }

    public final UserSettings getUserSettings() {
        return userSettings.get();
    }

    /**
     * The linked services over the service repository and the session; built on first use.
     */
    public final synchronized SubscriptionStore getSubscriptionStore() {
        if (subscriptionStore == null) {
            subscriptionStore = new SubscriptionStore(serviceRepository.get(), sessionHolder);
        }
        return subscriptionStore;
    }

    public final DataRepository getDataRepository() {
        return dataRepository;
    }

    public final synchronized DeviceRegistry getDeviceRegistry() {
        if (deviceRegistry == null) {
            deviceRegistry = new DeviceRegistry(appContext);
        }
        return deviceRegistry;
    }

    private Shortcuts shortcuts;

    /**
     * The services most callbacks use, resolved (see Shortcuts); null until init() has run.
     */
    public static Shortcuts get() {
        AppServices services = getInstance();
        return services == null ? null : services.shortcuts();
    }

    final synchronized Shortcuts shortcuts() {
        if (shortcuts == null) {
            shortcuts = new Shortcuts(this);
        }
        return shortcuts;
    }

    /** The app's configuration, under the name the about screen reads it by. */
    public final AppConfig getConfig() {
        return appConfig.get();
    }

    /** The app's navigator (see pageController). */
    public final PageController getAccount() {
        return pageController;
    }

    /** The app's navigator, under the name the reading screens use (see pageController). */
    public final PageController getNavigator() {
        return pageController;
    }

    /** An order of an issue for the screens of activity (see OrderHelper.create). */
    public final app.core.OrderHelper createOrderHelper(android.app.Activity activity) {
        return app.core.OrderHelper.create(activity, pageController);
    }

    /**
     * The hot zone helper, which also runs the hot spot's automatic downloads; the callers name it
     * after those downloads.
     */
    public final LocationPermissionHelper getDownloadManager() {
        return locationPermissionHelper.get();
    }

    /** The helper that shows the app's alerts, progress dialogs and notifications; built on first use. */
    public final synchronized DialogNotificationHelper getLocalStore() {
        if (localStore == null) {
            localStore = new DialogNotificationHelper();
        }
        return localStore;
    }

    /** The loaded catalog, looked up by cid (see getDataRepository). */
    public final ServiceCatalog getNewspaperProvider() {
        return dataRepository;
    }

    /** The user's services, as the screens that need the current one look them up. */
    public final SubscriptionStore getServiceManager() {
        return getSubscriptionStore();
    }

    public final SubscriptionStore getServiceRegistry() {
        return getSubscriptionStore();
    }

    /**
     * The services that read others through getInstance() while they are built, so they are built
     * right after the instance is set.
     */
    final void createSessionServices() {
        serviceSubscriptions = new ServiceSubscriptions(appContext, serviceRepository.get());
        bundleManager = new BundleManager(appContext);
        socialSearchService = new SocialSearchService();
        socialAuthManager = new SocialAuthManager(appContext);
        accountSettings = new AccountSettings(appContext);
        // the checks need the instance, so they start once it is set
        serviceReachability = ((AppContainer) components).serviceReachabilityProvider.get();
        statisticsService = new StatisticsService(new app.stats.ReadStatisticsUploader(serviceReachability));
        downloadServiceApi = new app.download.DownloadServiceClient(appContext);
    }

    public final SocialSearchService getSocialSearchService() {
        return socialSearchService;
    }

    /** The social networks' service (see getSocialSearchService), as the accounts screen names it. */
    public final SocialSearchService getSearchService() {
        return socialSearchService;
    }

    public final DialogNotificationHelper dialogNotificationHelper() {
        return getLocalStore();
    }

    public final SocialAuthManager socialAuthManager() {
        return socialAuthManager;
    }

    public final AccountSettings getAccountSettings() {
        return accountSettings;
    }

    /** The app's configuration, as the sign-in screen reads it. */
    public final AppConfig appSettings() {
        return appConfig.get();
    }

    public final SubscriptionStore serviceManager() {
        return getSubscriptionStore();
    }

    /** The app's navigator (see pageController). */
    public final PageController navigator() {
        return pageController;
    }

    public final NavigationController getNavigation() {
        return navigation;
    }

    /** The app's configuration, as the home screen reads it. */
    public final AppConfig getConfiguration() {
        return appConfig.get();
    }

    /** Whether the user may edit the publications and interests they follow (onboarding). */
    public final AppConfig.OnboardingSettings getPublicationsSettings() {
        return appConfig.get().onboardingSettings;
    }

    /**
     * A new order flow for an issue, run in the activity: the caller sets the issue and service
     * and starts it.
     */
    public final RequestTask newOrderFlow(BaseActivity activity) {
        return new RequestTask(activity);
    }

    public final RequestTask createFragmentComponent(BaseActivity activity) {
        return newOrderFlow(activity);
    }

    /** The order flow of the payment screens (see newOrderFlow). */
    public final RequestTask createRequestTask(BaseActivity activity) {
        return newOrderFlow(activity);
    }

    /** The navigation that opens the payment screens and sign-in. */
    public final PageController getNavigationController() {
        return pageController;
    }

    public final AppConfig getAppConfiguration() {
        return getSettings();
    }

    /** What the configuration allows of purchases (payments by card, store purchases). */
    public final AppConfig.FeatureFlags getPurchaseSettings() {
        return getSettings().featureFlags;
    }

    /**
     * The services that the app's callbacks reach through AppServices.get(), with the lazily built
     * ones resolved: myLibrary and library are the library itself, not its Lazy.
     */
    public static final class Shortcuts {
        public final AppServices services;
        public final Context context;
        public final TrackerDispatcher analytics;
        public final TrackerDispatcher tracker;
        public final AdManager adManager;
        public final MyLibrary myLibrary;
        public final MyLibrary library;

        Shortcuts(AppServices services) {
            this.services = services;
            this.context = services.appContext;
            this.analytics = services.trackerDispatcher;
            this.tracker = services.trackerDispatcher;
            this.adManager = services.adManager;
            this.myLibrary = services.getMyLibrary();
            this.library = this.myLibrary;
        }

        /** The loaded catalog. */
        public DataRepository catalog() {
            return services.getDataRepository();
        }

        /** The app's navigator (see AppServices.pageController). */
        public PageController navigator() {
            return services.pageController;
        }

        public ServiceStatus serviceStatus() {
            return services.getServiceStatus();
        }

        public AppConfig config() {
            return services.getSettings();
        }

        public AppConfig getConfiguration() {
            return services.getSettings();
        }

        public AppConfig.OnboardingSettings getPublicationsSettings() {
            return services.getPublicationsSettings();
        }

        public SubscriptionStore getServiceManager() {
            return services.getSubscriptionStore();
        }

        public RequestTask newOrderFlow(BaseActivity activity) {
            return services.newOrderFlow(activity);
        }

        /** The user's services by name. */
        public ServiceNames services() {
            return new ServiceNames(services.getSubscriptionStore());
        }
    }

    /** Looks the user's services up by name. */
    public static final class ServiceNames {
        public final SubscriptionStore store;

        public ServiceNames(SubscriptionStore store) {
            this.store = store;
        }

        /** The service with this name, or null. */
        public com.evsanor.pressreader.android.core.Service byName(String name) {
            return store.findService(name);
        }
    }
}
