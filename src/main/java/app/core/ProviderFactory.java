package app.core;

import android.content.Context;

import app.books.BookRepository;
import app.issuesearch.IssueSearchService;
import app.location.LocationApi;
import app.location.LocationRepository;
import app.navigation.PageController;
import app.permissions.LocationPermissionHelper;
import app.search.SearchViewModel2;
import app.session.AuthStorage;
import app.settings.AppConfig;
import app.config2.AppSettings;
import app.settings.LocalSettings;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.auth.AuthService;

/**
 * One provider class for several object types. The kind value decides which object get builds from
 * the four shared providers.
 */
public final class ProviderFactory implements am.a_2 {

    public final int kind;
    public final am.a_2<Context> contextProvider;
    public final am.a_2<AppSettings> materialBannerSlotProvider;
    public final am.a_2<LocalSettings> cardStorageProvider;
    public final am.a_2<AppConfig> pageControllerProvider;

    /**
     * Kind 0 builds a ServiceManager.
     */
    public static ProviderFactory create(am.a_2<Context> contextProvider, am.a_2<AppSettings>
            prefProvider, am.a_2<LocalSettings> provider, am.a_2<AppConfig> configProvider) {
        return new ProviderFactory(contextProvider, prefProvider, provider,
                configProvider, 0);
    }

    /**
     * Kind 2 builds AppSettings. Its third provider is wrapped lazily, not read at once.
     */
    public static ProviderFactory createWithTracker(am.a_2<Context> contextProvider,
                                                    am.a_2<AppConfig> prefProvider, am.a_2<PageController> cardStorageProvider,
                                                    am.a_2<LocalSettings> pageControllerProvider) {
        return new ProviderFactory(contextProvider, prefProvider, cardStorageProvider,
                pageControllerProvider, 2);
    }

    /**
     * Every kind stores the providers the same way. Unknown kinds behave as 0 here.
     */
    public ProviderFactory(am.a_2 primary, am.a_2 secondary,
                           am.a_2 tertiary, am.a_2 quaternary, int kind) {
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
            // The field names don't match the types in this branch. The argument order is what
            // matters, and the casts fail at runtime if the wrong providers are passed.
            case 1:
                return new AuthService(
                        (AppSettings) (Object) this.contextProvider.get(),
                        (LocalSettings) (Object) this.materialBannerSlotProvider.get(),
                        (ServiceRepository) (Object) this.cardStorageProvider.get(),
                        (AuthStorage) (Object) this.pageControllerProvider.get());
            case 2:
                return new AppSettings(
                        this.contextProvider.get(),
                        (AppConfig) (Object) this.materialBannerSlotProvider.get(),
                        (nk.a_2) ok.b_2.a(this.cardStorageProvider),
                        (LocalSettings) (Object) this.pageControllerProvider.get());
            case 3:
                return new LocationRepository(
                        (ServiceReachabilityChecker) (Object) this.contextProvider.get(),
                        (LocationPermissionHelper) (Object) this.materialBannerSlotProvider.get(),
                        (AppConfig) (Object) this.cardStorageProvider.get(),
                        (LocationApi) (Object) this.pageControllerProvider.get());
            // Unknown kinds build SearchViewModel2 here, but they were handled as kind 0 in the
            // constructor.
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
