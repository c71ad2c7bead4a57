/*
 * Dependency-injection provider that builds one of eleven component types from two other
 * providers, picked by an integer fixed at construction. Each get() call asks both inner providers
 * for their current values and constructs a new object from them; nothing is cached here. The two
 * static factories cover the tracking and catalog cases; other cases are built by calling the
 * constructor with the matching number.
 */
package subscription.ui;

import android.content.Context;

import app.analytics.TrackerDispatcher;

import payment.SubscriptionRepository;

import app.books.BookRepository;
import app.books.BookSource;

import app.bookshelf.BookshelfLoader;

import catalog.browse.CatalogCache;

import app.catalog.CatalogService;

import app.config2.AppConfig;
import app.config2.AppSettings;
import app.config2.ServiceConfigStore;

import app.core.ResourceReader;
import app.core.ServiceReachabilityChecker;
import app.core.ServiceRepository;

import app.issuesearch.NewspaperSearchViewModel;

import app.library.sync.LibrarySync;

import app.library.view.LibraryPresenter;

import app.net.ApiClient;

import app.search.PublicationsSearchViewModel;

import app.settings.SettingsPresenter;

import app.tasks.ServiceStatusProvider;

import app.tracking.TrackingService;

import app.tracking.config.TrackingConfig;

// The type value selects which object get() builds from the two providers.
public final class ComponentProvider implements javax.inject.Provider {
    /**
     * Values 0 to 9 each pick a specific component in get(); 10 and every other value fall to the
     * default branch and build a TrackingService.
     */
    public final int type;

    /**
     * Supplies get()'s first constructor argument. Its value is cast to the type the chosen case
     * expects, so a mismatched provider fails with ClassCastException only when get() runs.
     */
    public final javax.inject.Provider first;
    public final javax.inject.Provider second;

    /**
     * All branches store the same three values, so any int is accepted and nothing is checked
     * here; only get() interprets type.
     */
    public ComponentProvider(javax.inject.Provider provider, javax.inject.Provider provider2, int i) {
        switch (i) {
            case 0:
                this.type = i;
                this.first = provider;
                this.second = provider2;
                return;
            case 1:
                this.type = i;
                this.first = provider;
                this.second = provider2;
                return;
            case 2:
                this.type = i;
                this.first = provider;
                this.second = provider2;
                return;
            case 3:
                this.type = i;
                this.first = provider;
                this.second = provider2;
                return;
            case 4:
                this.type = i;
                this.first = provider;
                this.second = provider2;
                return;
            case 5:
                this.type = i;
                this.first = provider;
                this.second = provider2;
                return;
            case 6:
                this.type = i;
                this.first = provider;
                this.second = provider2;
                return;
            case 7:
                this.type = i;
                this.first = provider;
                this.second = provider2;
                return;
            case 8:
                this.type = i;
                this.first = provider;
                this.second = provider2;
                return;
            case 9:
                this.type = i;
                this.first = provider;
                this.second = provider2;
                return;
            case 10:
                this.type = i;
                this.first = provider;
                this.second = provider2;
                return;
            default:
                this.type = i;
                this.first = provider;
                this.second = provider2;
                return;
        }
    }

    /**
     * Uses 10, which get() handles in its default branch, building a TrackingService from the
     * dispatcher and tracking configuration.
     */
    public static ComponentProvider createTrackingService(javax.inject.Provider<TrackerDispatcher> provider, javax.inject.Provider<TrackingConfig> provider2) {
        return new ComponentProvider(provider, provider2, 10);
    }

    /**
     * Uses 5, so get() builds a CatalogService from the API client and catalog cache.
     */
    public static ComponentProvider createCatalogService(javax.inject.Provider<ApiClient> provider, javax.inject.Provider<CatalogCache> provider2) {
        return new ComponentProvider(provider, provider2, 5);
    }

    /**
     * Java evaluates arguments left to right, so first.get() runs before second.get(). A new
     * instance is returned each time; for example, type 1 yields a new SubscriptionViewModel from
     * the repository and resource reader.
     */
    @Override
    public Object get() {
        switch (this.type) {
            case 0:
                return new SubscriptionAnalytics((SubscriptionRepository) this.first.get(), (TrackerDispatcher) this.second.get());
            case 1:
                return new SubscriptionViewModel((SubscriptionRepository) this.first.get(), (ResourceReader) this.second.get());
            case 2:
                return new BookshelfLoader((BookRepository) this.first.get(), (LibraryPresenter) this.second.get());
            case 3:
                return new ServiceReachabilityChecker((ServiceStatusProvider) this.first.get(), (ServiceRepository) this.second.get());
            case 4:
                return new ServiceConfigStore((Context) this.first.get(), (ServiceRepository) this.second.get());
            case 5:
                return new CatalogService((ApiClient) this.first.get(), (CatalogCache) this.second.get());
            case 6:
                return new BookSource((Context) this.first.get(), (ServiceRepository) this.second.get());
            case 7:
                return new LibrarySync((LibraryPresenter) this.first.get(), (BookRepository) this.second.get());
            case 8:
                return new SettingsPresenter((AppSettings) this.first.get(), (AppConfig) this.second.get());
            case 9:
                return new PublicationsSearchViewModel((NewspaperSearchViewModel) this.first.get(), (AppConfig) this.second.get());
            // Reached for 10 and for any type not matched above, including negative values.
            default:
                return new TrackingService((TrackerDispatcher) this.first.get(), (TrackingConfig) this.second.get());
        }
    }
}
