/*
 * Wraps one upstream javax.inject.Provider and, on each get call, asks it for a dependency and
 * passes that to the constructor of one concrete class chosen by an integer id. The id decides
 * both which upstream type is expected and which object is built, from tracker dispatchers and
 * configs to view models and payment helpers. Because the Provider is raw and the casts happen
 * inside get, the caller must pair each id with a delegate of the matching type; a mismatch shows
 * only when get runs, as a ClassCastException. Named factory methods fix the id for six of the
 * wirings.
 */
package app.analytics;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.net.ApiClient;

import binding.ObserverBinder;

import app.books.BookRepository;

import bookshelf.BookshelfInteractor;

import app.bundles2.BundleIssuesViewModel;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryService;
import com.evsanor.pressreader.android.core.net.Confirm3DSService;

import app.config2.AppConfig;
import config.DownloadConfig;

import connectivity.ConnectionConfigMonitor;
import connectivity.ServicePinger;
import connectivity.ServiceStatusMonitor;

import content.ContentRepository;
import content.ContentSource;

import contentview.ContentPresenter;

import device.DeviceInfoProvider;

import app.search.FilterViewModel;

import java.util.Map;
import java.util.Set;

import location.AnalyticsLocationPermissionHelper;

import payment.PaymentConfig;
import payment.PaymentService;

import catalog.hub.PublicationViewModel;

import app.publications.picker.PublicationsViewModel;

import resourceview.ResourceViewModel;

import app.core.ResourceReader;
import app.core.ServiceReachabilityChecker;
import app.core.ServiceRepository;

import splash.SplashFragment;

import storage.AppDatabase;
import storage.MyLibraryInteractor;

import threeds.Confirm3DSHandler;

import viewmodel.ViewModelFactory;

import javax.inject.Provider;

/**
 * Implements the raw Provider, so get returns Object and callers cast the result to the type their
 * id builds.
 */
public final class ServiceFactory implements Provider {

    /**
     * The upstream source, queried anew on every get call and never replaced after construction.
     */
    public final Provider delegate;

    /**
     * Selects the branch in get: ids 0 to 25 each have their own case, and every other value, 26
     * included, falls to the default branch.
     */
    public final int providerId;

    /**
     * Every branch of this switch, the default included, stores the delegate as given, so any int
     * is accepted here and no id is checked until get runs.
     */
    public ServiceFactory(Provider delegate, int providerId) {
        this.providerId = providerId;
        switch (providerId) {
            case 0:
                this.delegate = delegate;
                break;
            case 1:
                this.delegate = delegate;
                break;
            case 2:
                this.delegate = delegate;
                break;
            case 3:
                this.delegate = delegate;
                break;
            case 4:
                this.delegate = delegate;
                break;
            case 5:
                this.delegate = delegate;
                break;
            case 6:
                this.delegate = delegate;
                break;
            case 7:
                this.delegate = delegate;
                break;
            case 8:
                this.delegate = delegate;
                break;
            case 9:
                this.delegate = delegate;
                break;
            case 10:
                this.delegate = delegate;
                break;
            case 11:
                this.delegate = delegate;
                break;
            case 12:
                this.delegate = delegate;
                break;
            case 13:
                this.delegate = delegate;
                break;
            case 14:
                this.delegate = delegate;
                break;
            case 15:
                this.delegate = delegate;
                break;
            case 16:
                this.delegate = delegate;
                break;
            case 17:
                this.delegate = delegate;
                break;
            case 18:
                this.delegate = delegate;
                break;
            case 19:
                this.delegate = delegate;
                break;
            case 20:
                this.delegate = delegate;
                break;
            case 21:
                this.delegate = delegate;
                break;
            case 22:
                this.delegate = delegate;
                break;
            case 23:
                this.delegate = delegate;
                break;
            case 24:
                this.delegate = delegate;
                break;
            case 25:
                this.delegate = delegate;
                break;
            case 26:
                this.delegate = delegate;
                break;
            default:
                this.delegate = delegate;
                break;
        }
    }

    /**
     * Id 14: get reads an ApiClient from the delegate and returns a new PaymentConfig around it.
     */
    public static ServiceFactory ofPaymentConfig(Provider<ApiClient> delegate) {
        return new ServiceFactory(delegate, 14);
    }

    /**
     * Id 16: the delegate must yield the map from view model class to its provider, which get
     * hands to a new ViewModelFactory.
     */
    public static ServiceFactory ofViewModelMap(
            Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> delegate) {
        return new ServiceFactory(delegate, 16);
    }

    /**
     * Id 23: get wraps the delegate's Confirm3DSService in a new Confirm3DSHandler.
     */
    public static ServiceFactory ofConfirm3DS(
            Provider<Confirm3DSService> delegate) {
        return new ServiceFactory(delegate, 23);
    }

    /**
     * Id 4: get builds a ResourceViewModel from the delegate's ResourceReader.
     */
    public static ServiceFactory ofRepository(Provider<ResourceReader> delegate) {
        return new ServiceFactory(delegate, 4);
    }

    /**
     * Id 7: for example, ofCacheContext(p).get() calls p.get(), casts the result to Context and
     * returns new AppConfig on that context.
     */
    public static ServiceFactory ofCacheContext(Provider<Context> delegate) {
        return new ServiceFactory(delegate, 7);
    }

    /**
     * Id 8: the same Context input as id 7, but get returns a DownloadConfig instead.
     */
    public static ServiceFactory ofDownloadContext(Provider<Context> delegate) {
        return new ServiceFactory(delegate, 8);
    }

    /**
     * Builds a fresh object on every call and keeps no reference to it, so two calls give two
     * distinct instances; any sharing has to come from the delegate or from the caller.
     */
    @Override
    public Object get() {
        switch (providerId) {
            case 0:
                // The generic cast is unchecked: only the outer Set type is verified here, not the
                // type of its elements.
                Set<AppNavigator> set = (Set<AppNavigator>) delegate.get();
                return new TrackerDispatcher(set);

            case 1:
                AnalyticsLocationPermissionHelper permissionHelper = (AnalyticsLocationPermissionHelper) delegate.get();
                return new AnalyticsTracker(permissionHelper);

            case 2:
                Context splashContext = (Context) delegate.get();
                return new SplashFragment(splashContext);

            case 3:
                ServicePinger servicePinger = (ServicePinger) delegate.get();
                return new ObserverBinder(servicePinger);

            case 4:
                ResourceReader resourceReader = (ResourceReader) delegate.get();
                return new ResourceViewModel(resourceReader);

            case 5:
                AppDatabase appDatabase = (AppDatabase) delegate.get();
                return new MyLibraryInteractor(appDatabase);

            case 6:
                Context databaseContext = (Context) delegate.get();
                return new AppDatabase(databaseContext);

            case 7:
                Context configContext = (Context) delegate.get();
                return new AppConfig(configContext);

            case 8:
                Context downloadContext = (Context) delegate.get();
                return new DownloadConfig(downloadContext);

            case 9:
                // ServiceRepository feeds three ids: 9 builds a MyLibraryService, 12 a
                // ServiceStatusMonitor and 25 a ContentRepository.
                ServiceRepository serviceRepository = (ServiceRepository) delegate.get();
                return new MyLibraryService(serviceRepository);

            case 10:
                // Id 10 takes an AppConfig, the type that id 7 produces, so an id-7 factory can
                // serve as its delegate.
                AppConfig appConfig = (AppConfig) delegate.get();
                return new ConnectionConfigMonitor(appConfig);

            case 11:
                ServiceReachabilityChecker reachabilityChecker = (ServiceReachabilityChecker) delegate.get();
                return new ServicePinger(reachabilityChecker);

            case 12:
                ServiceRepository statusRepository = (ServiceRepository) delegate.get();
                return new ServiceStatusMonitor(statusRepository);

            case 13:
                ApiClient apiClient = (ApiClient) delegate.get();
                return new PaymentService(apiClient);

            case 14:
                ApiClient paymentApiClient = (ApiClient) delegate.get();
                return new PaymentConfig(paymentApiClient);

            case 15:
                Context deviceContext = (Context) delegate.get();
                return new DeviceInfoProvider(deviceContext);

            case 16:
                // As with the Set above, the key and value types of the map are not checked at
                // runtime; only the Map type itself is.
                Map<Class<? extends ViewModel>, Provider<ViewModel>> map = (Map<Class<? extends ViewModel>, Provider<ViewModel>>) (Object) delegate.get();
                return new ViewModelFactory(map);

            case 17:
                BookRepository bookRepository = (BookRepository) delegate.get();
                return new BookshelfInteractor(bookRepository);

            case 18:
                // Ids 18 and 19 build two different CatalogViewModel classes from the same kind of
                // ResourceReader; the fully qualified names keep the catalog and catalogsearch
                // packages apart.
                ResourceReader catalogReader = (ResourceReader) delegate.get();
                return new catalog.CatalogViewModel(catalogReader);

            case 19:
                ResourceReader catalogSearchReader = (ResourceReader) delegate.get();
                return new catalogsearch.CatalogViewModel(catalogSearchReader);

            case 20:
                ResourceReader publicationReader = (ResourceReader) delegate.get();
                return new PublicationViewModel(publicationReader);

            case 21:
                ResourceReader publicationsReader = (ResourceReader) delegate.get();
                return new PublicationsViewModel(publicationsReader);

            case 22:
                ResourceReader bundleReader = (ResourceReader) delegate.get();
                return new BundleIssuesViewModel(bundleReader);

            case 23:
                Confirm3DSService confirm3DSService = (Confirm3DSService) delegate.get();
                return new Confirm3DSHandler(confirm3DSService);

            case 24:
                ResourceReader filterReader = (ResourceReader) delegate.get();
                return new FilterViewModel(filterReader);

            case 25:
                ServiceRepository contentServiceRepository = (ServiceRepository) delegate.get();
                return new ContentRepository(contentServiceRepository);

            // Reached for id 26 and for any id outside 0 to 25, such as -1 or 40, so an unknown id
            // never fails here but still expects a ContentSource delegate.
            default:
                ContentSource contentSource = (ContentSource) delegate.get();
                return new ContentPresenter(contentSource);
        }
    }
}
