package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;
import java.util.Locale;

import javax.inject.Provider;

import app.config2.AppConfig;
import app.config2.GeneralInfo;
import app.core.ServiceRepository;
import app.net.ApiClient;
import app.net.ServiceMapper;
import app.premium.PaymentViewModel;
import app.util.Cache;
import ce.UrlProvider;
import e.NetworkProvider;
import payment.SubscriptionRepository;

/**
 * The app's graph as the screens see it: each provider hands out the object that the app's
 * container (AppServices) holds, read when asked for, so the graph can be built before the app is
 * started. Subclasses may put other providers in place.
 */
public class AppComponent implements ComponentGraph {

    public Cache cacheModule;
    public AppModule contextModule;
    public AppModule appModule;
    /** Data modules are not separate objects here; the container holds the data. */
    public Object dataModule;

    /**
     * Each provider reads AppServices only inside get(), so creating these fields never touches
     * the container. Calling get() needs the app's container to exist.
     */
    public Provider<GeneralInfo> generalInfoProvider = new Provider<GeneralInfo>() {
        @Override
        public GeneralInfo get() {
            return container().generalInfoProvider.get();
        }
    };

    public Provider<AppConfig> appConfigProvider = new Provider<AppConfig>() {
        @Override
        public AppConfig get() {
            return AppServices.getInstance().getSettings();
        }
    };

    /**
     * This is the same provider object under a second name. A subclass that replaces one of the
     * two fields leaves the other as it was.
     */
    public Provider<AppConfig> configProvider = appConfigProvider;

    /**
     * Despite the field's name, this hands out the ServiceRepository.
     */
    public Provider<ServiceRepository> serviceManagerProvider = new Provider<ServiceRepository>() {
        @Override
        public ServiceRepository get() {
            return AppServices.getInstance().getServiceRepository();
        }
    };

    public Provider<collections.CollectionsRepository> collectionsRepositoryProvider = new Provider<collections.CollectionsRepository>() {
        @Override
        public collections.CollectionsRepository get() {
            return container().collectionsRepository.get();
        }
    };

    public Provider<ViewModelProvider.Factory> viewModelFactoryProvider = new Provider<ViewModelProvider.Factory>() {
        @Override
        public ViewModelProvider.Factory get() {
            // A new factory is made on every get(). It builds view models through their
            // no-argument constructors.
            return new ViewModelProvider.NewInstanceFactory();
        }
    };

    public Provider<PaymentViewModel> paymentViewModelProvider = new Provider<PaymentViewModel>() {
        @Override
        public PaymentViewModel get() {
            return container().paymentViewModelProvider.get();
        }
    };

    /** The repository of the account's subscriptions and profile. */
    public Provider<SubscriptionRepository> userProfileRepositoryProvider = new Provider<SubscriptionRepository>() {
        @Override
        public SubscriptionRepository get() {
            return container().subscriptionRepositoryProvider.get();
        }
    };

    /**
     * Built lazily, under the component's lock, by apiClientProvider.
     */
    private ApiClient apiClient;

    /** The requests' bodies carry accounts and cards: the client logs none of them. */
    private static final okhttp3.logging.HttpLoggingInterceptor.Logger QUIET = message -> {
    };

    public Provider<ApiClient> apiClientProvider = new Provider<ApiClient>() {
        @Override
        public ApiClient get() {
            // The lock is the component itself, so concurrent first calls build one client. Every
            // later call returns that same client.
            synchronized (AppComponent.this) {
                if (apiClient == null) {
                    Context context = AppServices.getInstance().getContext();
                    apiClient = new ApiClient(context, new UrlProvider(), new NetworkProvider(context),
                            new ServiceMapper(new HashMap<String, String>(), ""), generalInfoProvider.get(), "",
                            Locale.getDefault(), context.getPackageName(), QUIET);
                }
                return apiClient;
            }
        }
    };

    public AppComponent() {
        AppServices services = AppServices.instance;
        // AppServices.instance is null before the app is started. The component then stays unbound
        // until bind() is called.
        if (services != null) {
            bind(services);
        }
    }

    /** Takes the container's modules; done on creation once the app is started, else on first use. */
    public final void bind(AppServices services) {
        cacheModule = services.cache;
        appModule = services.appModule;
        // Both module fields point at the same AppModule.
        contextModule = services.appModule;
        dataModule = services.dataRepository;
    }

    /**
     * This casts without a check. The components that AppServices holds must be an AppContainer,
     * else every provider that reads it throws ClassCastException.
     */
    static AppContainer container() {
        return (AppContainer) AppServices.getInstance().components;
    }
}
