/*
 * Provider that builds a new object on each get(), with the type chosen by kind, from four stored
 * providers. These act as positional slots whatever their field names and declared types. Kind 0
 * makes a ServiceManager, 1 an AuthService, 2 AppSettings, 3 a LocationRepository, and 4 or any
 * other value a SearchViewModel2. get() casts each provider's value to the constructor parameter
 * it feeds, and the static factories fix the slot order for kinds 0 and 2.
 */
package app.core;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

import android.content.Context;

import app.books.BookRepository;
import app.issuesearch.IssueSearchService;
import app.location.LocationApi;
import app.location.LocationRepository;
import navigation.PageController;
import permissions.LocationPermissionHelper;
import app.search.SearchViewModel2;
import app.session.AuthStorage;
import app.config2.AppConfig;
import app.config2.AppSettings;
import app.settings.LocalSettings;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.net.AuthService;

public final class ProviderFactory implements Provider {

    /**
     * Values 0 to 4 pick the built type; any other value builds a SearchViewModel2 and is stored
     * like the rest.
     */
    public final int kind;
    public final Provider<Context> contextProvider;
    public final Provider<AppSettings> materialBannerSlotProvider;
    public final Provider<LocalSettings> cardStorageProvider;
    public final Provider<AppConfig> pageControllerProvider;

    /**
     * Kind 0 expects context, settings, local settings and config in that order, matching the
     * ServiceManager arguments.
     */
    public static ProviderFactory create(Provider<Context> contextProvider, Provider<AppSettings>
            prefProvider, Provider<LocalSettings> provider, Provider<AppConfig> configProvider) {
        return new ProviderFactory(contextProvider, prefProvider, provider,
                configProvider, 0);
    }

    /**
     * Kind 2 feeds AppSettings the context, the config from the second slot, the PageController
     * provider as a lazy third argument and the local settings from the fourth, whatever the
     * parameter names say.
     */
    public static ProviderFactory createWithTracker(Provider<Context> contextProvider,
                                                    Provider<AppConfig> prefProvider, Provider<PageController> cardStorageProvider,
                                                    Provider<LocalSettings> pageControllerProvider) {
        return new ProviderFactory(contextProvider, prefProvider, cardStorageProvider,
                pageControllerProvider, 2);
    }

    /**
     * Each case stores the four providers the same way, so kind alters only what get() builds;
     * every path assigns each final field exactly once.
     */
    public ProviderFactory(Provider primary, Provider secondary,
                           Provider tertiary, Provider quaternary, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
            case 0:
                this.contextProvider = primary;
                this.materialBannerSlotProvider = secondary;
                this.cardStorageProvider = tertiary;
                this.pageControllerProvider = quaternary;
                return;
            case 1:
                this.contextProvider = primary;
                this.materialBannerSlotProvider = secondary;
                this.cardStorageProvider = tertiary;
                this.pageControllerProvider = quaternary;
                return;
            case 2:
                this.contextProvider = primary;
                this.materialBannerSlotProvider = secondary;
                this.cardStorageProvider = tertiary;
                this.pageControllerProvider = quaternary;
                return;
            case 3:
                this.contextProvider = primary;
                this.materialBannerSlotProvider = secondary;
                this.cardStorageProvider = tertiary;
                this.pageControllerProvider = quaternary;
                return;
            case 4:
                this.contextProvider = primary;
                this.materialBannerSlotProvider = secondary;
                this.cardStorageProvider = tertiary;
                this.pageControllerProvider = quaternary;
        }
    }

    @Override
    public Object get() {
        // the providers are shared by all kinds, so their values are cast to what each kind needs
        switch (this.kind) {
            case 0:
                Context contextProvider = this.contextProvider.get();
                AppSettings materialBannerSlotProvider = this.materialBannerSlotProvider.get();
                LocalSettings cardStorageProvider = this.cardStorageProvider.get();
                return new ServiceManager(contextProvider,
                        materialBannerSlotProvider,
                        cardStorageProvider,
                        this.pageControllerProvider.get());
            // Casts through Object are checked only at run time, so a provider in the wrong slot
            // throws ClassCastException when get() is called, not when the factory is built.
            case 1:
                return new AuthService(
                        (AppSettings) (Object) this.contextProvider.get(),
                        (LocalSettings) (Object) this.materialBannerSlotProvider.get(),
                        (ServiceRepository) (Object) this.cardStorageProvider.get(),
                        (AuthStorage) (Object) this.pageControllerProvider.get());
            // DoubleCheck.lazy defers the third provider: its value is fetched on the Lazy's first
            // get, and the same instance is returned after that.
            case 2:
                return new AppSettings(
                        this.contextProvider.get(),
                        (AppConfig) (Object) this.materialBannerSlotProvider.get(),
                        (Lazy) DoubleCheck.lazy(this.cardStorageProvider),
                        (LocalSettings) (Object) this.pageControllerProvider.get());
            case 3:
                return new LocationRepository(
                        (ServiceReachabilityChecker) (Object) this.contextProvider.get(),
                        (LocationPermissionHelper) (Object) this.materialBannerSlotProvider.get(),
                        (AppConfig) (Object) this.cardStorageProvider.get(),
                        (LocationApi) (Object) this.pageControllerProvider.get());
            // default shares this case, so unknown kinds build a SearchViewModel2.
            default:
            case 4:
                return new SearchViewModel2(
                        (IssueSearchService) (Object) this.contextProvider.get(),
                        (BookRepository) (Object) this.materialBannerSlotProvider.get(),
                        (AppConfig) (Object) this.cardStorageProvider.get(),
                        (ContentViewModel) (Object) this.pageControllerProvider.get());
        }
    }
}
