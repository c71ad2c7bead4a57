/*
 * Provides a RequestHelper (kind 0, set by forRequestHelper) or an OfflineSync (any other kind),
 * each built anew from three injected providers on every get(). The RequestHelper combines the
 * Context, NetworkSettings and ApiRegistry from the providers with a connectivity checker over the
 * system ConnectivityManager. It also takes the user agent from AppServices' user settings, the
 * default locale and the package name. Because it reads AppServices.getInstance(), a RequestHelper
 * can only be built once that instance exists.
 */
package app.di;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Locale;
import java.util.Objects;

import api.ApiRegistry;
import api.RequestHelper;
import base.AppFlags;
import app.util.Cache;
import connectivity.ConnectivityChecker;
import http.HttpClientFactory;
import javax.inject.Provider;
import logging.RequestLogger;
import netconfig.NetworkSettings;
import offline.OfflineSync;
import offlinedata.OfflineIssues;
import offlinedata.OfflinePages;
import storage.StorageManager;

public final class RequestHelperFactory implements Provider {
    // Selects which binding get() provides
    public final int kind;
    public final AppModule module;
    public final Provider<Context> contextProvider;
    public final Provider<NetworkSettings> configProvider;
    public final Provider<ApiRegistry> clientProvider;

    public RequestHelperFactory(AppModule appModule, Provider provider, Provider provider2, Provider provider3, int i) {
        this.kind = i;
        this.module = appModule;
        this.contextProvider = provider;
        this.configProvider = provider2;
        this.clientProvider = provider3;
    }

    public static RequestHelperFactory forRequestHelper(AppModule module, Provider<Context> contextProvider,
            Provider<NetworkSettings> configProvider, Provider<ApiRegistry> clientProvider) {
        return new RequestHelperFactory(module, contextProvider, configProvider, clientProvider, 0);
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                {
                    AppModule module = this.module;
                    Context context = contextProvider.get();
                    NetworkSettings settings = configProvider.get();
                    ApiRegistry registry = clientProvider.get();
                    // The module is only checked for null; it supplies nothing to the helper.
                    Objects.requireNonNull(module);
                    RequestHelper requestHelper;
                    // When AppFlags.testMode is set, a Cache(23) takes the HttpClientFactory's
                    // place as the second argument. The locale is read at build time, so a later
                    // locale change does not reach a helper that already exists.
                    requestHelper = new RequestHelper(context, AppFlags.testMode.get() ? new Cache(23) : new HttpClientFactory(),
                            new ConnectivityChecker((ConnectivityManager) context.getSystemService("connectivity")), registry, settings,
                            AppServices.getInstance().getUserSettings().userAgent, Locale.getDefault(), context.getPackageName(),
                            new RequestLogger());
                    return requestHelper;
                }
            default:
                {
                    AppModule module = this.module;
                    // In this branch the three providers supply a StorageManager, OfflineIssues
                    // and OfflinePages, whatever their field names and types say.
                    StorageManager storageManager = (StorageManager) (Object) contextProvider.get();
                    OfflineIssues offlineIssues = (OfflineIssues) (Object) configProvider.get();
                    OfflinePages offlinePages = (OfflinePages) (Object) clientProvider.get();
                    Objects.requireNonNull(module);
                    return new OfflineSync(storageManager, offlineIssues, offlinePages);
                }
        }
    }
}
