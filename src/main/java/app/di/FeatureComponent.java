/*
 * Builds the content features' providers in two chains. In one, the network settings, API registry
 * and request helper lead to the remote data source; in the other, a StorageManager leads to
 * offline issues, pages and sync. The constructor stores its arguments first, then assigns each
 * provider after the ones it takes. The lambdas call get() on their dependencies only when their
 * own object is first built.
 */
package app.di;

import android.content.Context;

import api.ApiRegistry;
import api.RequestHelper;
import app.util.Cache;
import content.ContentModule;
import javax.inject.Provider;
import mappers.ResponseMapper;
import netconfig.NetworkSettings;
import offline.OfflineSync;
import offlinedata.OfflineIssues;
import offlinedata.OfflinePages;
import remote.RemoteDataSource;
import storage.StorageManager;
import sync.SyncLoader;
import toolbar.EmptyToolbarAppearance;

/**
 * The container of the content features: remote data and offline storage. It shares the module,
 * loader, content module and environment with AppContainer but has its own gateway and caches.
 * Every provider is a singleton (AppContainer.single).
 */
public final class FeatureComponent implements ComponentBase {
    /**
     * Only module and remoteCache are read while building the providers; the other arguments,
     * offlineCache among them, are stored as given.
     */
    public final AppModule module;
    public final SyncLoader syncLoader;
    public final Cache remoteCache;
    public final AppEnvironment environment;
    public final ContentModule contentModule;
    public final ServiceGateway serviceGateway;
    public final Cache offlineCache;
    public final EmptyToolbarAppearance toolbarAppearance;
    // The enclosing container, or null
    public final ComponentBase parent;

    public final Provider<Context> contextProvider;
    public final Provider<NetworkSettings> networkSettingsProvider;
    public final Provider<ApiRegistry> apiRegistryProvider;
    public final Provider<RequestHelper> requestHelperProvider;
    public final Provider<ResponseMapper> responseMapperProvider;
    public final Provider<RemoteDataSource> remoteDataSourceProvider;
    public final Provider<StorageManager> storageManagerProvider;
    public final Provider<OfflineIssues> offlineIssuesProvider;
    public final Provider<OfflinePages> offlinePagesProvider;
    public final Provider<OfflineSync> offlineSyncProvider;

    @SuppressWarnings("unchecked")
    public FeatureComponent(AppModule module, SyncLoader syncLoader, Cache remoteCache, AppEnvironment environment,
            ContentModule contentModule, ServiceGateway serviceGateway, Cache offlineCache, EmptyToolbarAppearance toolbarAppearance,
            ComponentBase parent) {
        this.module = module;
        this.syncLoader = syncLoader;
        this.remoteCache = remoteCache;
        this.environment = environment;
        this.contentModule = contentModule;
        this.serviceGateway = serviceGateway;
        this.offlineCache = offlineCache;
        this.toolbarAppearance = toolbarAppearance;
        this.parent = parent;

        // contextProvider is the one provider here not passed through single; it comes from the
        // module as in AppContainer.
        contextProvider = ContextFactory.forContext(module);
        // These three are this component's own singletons, built by the same factories as in
        // AppContainer, so the two containers cache separate settings, registries and request
        // helpers.
        networkSettingsProvider = AppContainer.single((Provider<NetworkSettings>) ContextFactory.forNetworkSettings(module));
        apiRegistryProvider = AppContainer.single((Provider<ApiRegistry>) SetFactory.forApiRegistry(module, contextProvider));
        requestHelperProvider = AppContainer.single((Provider<RequestHelper>) RequestHelperFactory.forRequestHelper(module,
                contextProvider, networkSettingsProvider, apiRegistryProvider));
        responseMapperProvider = AppContainer.single(ResponseMapper::new);
        // The remote data source joins remoteCache with the request helper and response mapper
        // providers assigned just above.
        remoteDataSourceProvider = AppContainer.single((Provider<RemoteDataSource>) new RepositoryFactory(remoteCache,
                requestHelperProvider, responseMapperProvider));
        storageManagerProvider = AppContainer.single(() -> new StorageManager(contextProvider.get()));
        // Issues and pages both take the one StorageManager from its singleton provider, and
        // offline sync is then built over all three.
        offlineIssuesProvider = AppContainer.single(() -> new OfflineIssues(storageManagerProvider.get()));
        offlinePagesProvider = AppContainer.single(() -> new OfflinePages(storageManagerProvider.get()));
        offlineSyncProvider = AppContainer.single((Provider<OfflineSync>) new RequestHelperFactory(module, storageManagerProvider,
                offlineIssuesProvider, offlinePagesProvider, 1));
    }
}
