/*
 * Serves four bindings from one Provider class, selected by kind: a one-element HashSet of an
 * AnalyticsTracker (0), a DefaultUserStore passed through after a null check (1), a new
 * PublicationsManager over ApplicationServices (2), and the process-wide ApiRegistry (3, set by
 * forApiRegistry, or any other value). The single provider field supplies the input of whichever
 * branch runs, so what it yields differs by kind.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.ApplicationServices;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;

import api.ApiRegistry;
import javax.inject.Provider;
import publications.PublicationsManager;
import app.config2.AppConfig;
import app.analytics.AnalyticsTracker;
import users.DefaultUserStore;

public final class SetFactory implements Provider {
    // Selects which binding get() provides
    public final int kind;
    public final AppModule module;
    public final Provider contextProvider;

    public SetFactory(AppModule appModule, Provider provider, int i) {
        this.kind = i;
        this.module = appModule;
        this.contextProvider = provider;
    }

    public static SetFactory forApiRegistry(AppModule module, Provider<Context> provider) {
        return new SetFactory(module, provider, 3);
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                {
                    AppModule module = this.module;
                    AnalyticsTracker tracker = (AnalyticsTracker) contextProvider.get();
                    Objects.requireNonNull(module);
                    // Each call returns a new mutable set holding just this tracker. A null
                    // tracker still gives a one-element set that contains null.
                    return new HashSet<>(Collections.singletonList(tracker));
                }
            case 1:
                {
                    AppModule module = this.module;
                    DefaultUserStore userStore = (DefaultUserStore) contextProvider.get();
                    Objects.requireNonNull(module);
                    // Unlike the set case, a null store fails here with this message instead of
                    // being returned.
                    Objects.requireNonNull(userStore, "Cannot return null from a non-@Nullable @Provides method");
                    return userStore;
                }
            case 2:
                {
                    AppModule module = this.module;
                    ApplicationServices applicationServices = (ApplicationServices) contextProvider.get();
                    Objects.requireNonNull(module);
                    return new PublicationsManager(applicationServices);
                }
            default:
                {
                    AppModule module = this.module;
                    Context context = (Context) contextProvider.get();
                    Objects.requireNonNull(module);
                    ApiRegistry.Companion companion = ApiRegistry.Companion;
                    // The production server path and the preferences file are read on every call,
                    // but only the first call that finds no registry uses them. The file's name is
                    // AppConfig.appName, which AppServices' constructor sets from the package name
                    // or to "Newsstand".
                    String productionUrl = context.getString(R.string.server_path);
                    SharedPreferences sharedPreferences = context.getSharedPreferences(AppConfig.appName, 0);
                    // Single shared registry, created on first use
                    ApiRegistry registry;
                    // Locking on the Companion means only one registry is created even when
                    // several threads call get() at once. Later calls return the stored
                    // ApiRegistry.instance and ignore their own URL and preferences.
                    synchronized (companion) {
                        registry = ApiRegistry.instance;
                        if (registry == null) {
                            registry = new ApiRegistry(productionUrl, sharedPreferences, null);
                            ApiRegistry.instance = registry;
                        }
                    }
                    return registry;
                }
        }
    }
}
