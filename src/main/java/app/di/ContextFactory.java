/*
 * Serves one of three bindings from a single Provider class, picked by the kind number fixed at
 * construction: the module's Context, a new ActionRegistry, or NetworkSettings built from the
 * running AppServices' server configuration. forContext sets kind 0 and forNetworkSettings kind 2,
 * while AppServices' constructor calls provideContext directly. The network branch reads
 * AppServices.getInstance(), so it needs the instance that AppServices.init sets.
 */
package app.di;

import android.content.Context;

import java.util.Objects;

import actions.ActionRegistry;
import javax.inject.Provider;
import netconfig.NetworkSettings;
import settings.ServerConfig;

public final class ContextFactory implements Provider {
    // Selects which binding get() provides
    public final int kind;
    public final AppModule module;

    public ContextFactory(AppModule appModule, int i) {
        this.kind = i;
        this.module = appModule;
    }

    public static ContextFactory forContext(AppModule module) {
        return new ContextFactory(module, 0);
    }

    public static ContextFactory forNetworkSettings(AppModule module) {
        return new ContextFactory(module, 2);
    }

    public static Context provideContext(AppModule module) {
        Context context = module.context;
        // A module built with a null Context fails here with this message, so callers never
        // receive null.
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    @Override
    public Object get() {
        // Kind 0 gives the Context, 1 a fresh ActionRegistry on each call, and any other value,
        // such as the 2 from forNetworkSettings, a new NetworkSettings.
        switch (this.kind) {
            case 0:
                return provideContext(this.module);
            case 1:
                {
                    Objects.requireNonNull(this.module);
                    return new ActionRegistry();
                }
            default:
                {
                    Objects.requireNonNull(this.module);
                    ServerConfig serverConfig = AppServices.getInstance().serverConfig;
                    // The active URL becomes alternateServiceUrl when the configuration's
                    // network.useAlternateServer is set; the plain serviceUrl is still passed on
                    // as the second argument.
                    String activeServiceUrl = AppServices.getInstance().getAppConfig().network.useAlternateServer
                            ? serverConfig.alternateServiceUrl
                            : serverConfig.serviceUrl;
                    String serviceUrl = serverConfig.serviceUrl;
                    String clientName = serverConfig.clientName;
                    String clientVersion = serverConfig.clientVersion;
                    String brand = serverConfig.brand;
                    String deviceType = serverConfig.deviceType;
                    String storeName = serverConfig.storeName;
                    String platform = serverConfig.platform;
                    int protocolVersion = serverConfig.getProtocolVersion();
                    return new NetworkSettings(activeServiceUrl, serviceUrl, clientName, clientVersion, brand, deviceType,
                            storeName, platform, protocolVersion);
                }
        }
    }
}
