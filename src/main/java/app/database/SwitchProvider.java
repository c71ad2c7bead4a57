/*
 * Provider that builds one of nine app objects, chosen by the fixed caseIndex, from three
 * dependency providers. Each get() asks the three providers in order, casts their results to the
 * constructor's parameter types and returns a new object. A provider wired with the wrong types
 * therefore fails with ClassCastException only when get() is called.
 */
package app.database;

import android.content.Context;

import app.analytics.TrackerDispatcher;
import app.books.BookRepository;
import app.config2.AppConfig;
import app.config2.AppInitializer;
import app.config2.AppSettings;
import app.config2.DeviceInfoSource;
import app.config2.FeatureFlagSource;
import app.core.ResourceReader;
import app.core.ServiceRepository;
import app.search.PublicationDetailsViewModel;
import app.search.PublicationsHubViewModel;
import app.search.SearchViewModel;
import permissions.PermissionHelperWrapper;
import articles.ArticleRepository;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.core.Service;
import pages.PageRepository;
import navigation.PageController;
import javax.inject.Provider;
import viewmodel.RadioViewModel;
import radiocache.RadioStore;
import services.ServiceFactory;
import stations.RadioSource;

public final class SwitchProvider implements Provider {
    /**
     * The values 0 to 7 each pick a specific type; any other value, negatives included, falls to
     * the default branch.
     */
    public final int caseIndex;
    /**
     * Supplies the first constructor argument of whatever caseIndex selects, so its expected type
     * changes per case.
     */
    public final Provider firstDependency;
    public final Provider secondDependency;
    public final Provider thirdDependency;

    public SwitchProvider(Provider provider, Provider provider2, Provider provider3, int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstDependency = provider;
        this.secondDependency = provider2;
        this.thirdDependency = provider3;
    }

    @Override
    public Object get() {
        // Example: caseIndex 3 calls each provider once and returns a new ArticleRepository built
        // from AppConfig, AppSettings and TrackerDispatcher; nothing is cached between calls.
        switch (this.caseIndex) {
            case 0:
                return new ServiceManager((ServiceRepository) this.firstDependency.get(), (Service) this.secondDependency.get(), (AppConfig) this.thirdDependency.get());
            case 1:
                return new AppInitializer((Context) this.firstDependency.get(), (AppConfig) this.secondDependency.get(), (DeviceInfoSource) this.thirdDependency.get());
            case 2:
                return new ServiceFactory((Context) this.firstDependency.get(), (FeatureFlagSource) this.secondDependency.get(), (ServiceRepository) this.thirdDependency.get());
            case 3:
                return new ArticleRepository((AppConfig) this.firstDependency.get(), (AppSettings) this.secondDependency.get(), (TrackerDispatcher) this.thirdDependency.get());
            case 4:
                return new PageRepository((AppConfig) this.firstDependency.get(), (PageController) this.secondDependency.get(), (MyLibrary) this.thirdDependency.get());
            case 5:
                return new PublicationDetailsViewModel((ResourceReader) this.firstDependency.get(), (AppConfig) this.secondDependency.get(), (ServiceRepository) this.thirdDependency.get());
            case 6:
                return new PublicationsHubViewModel((BookRepository) this.firstDependency.get(), (ResourceReader) this.secondDependency.get(), (PermissionHelperWrapper) this.thirdDependency.get());
            case 7:
                return new SearchViewModel((BookRepository) this.firstDependency.get(), (ResourceReader) this.secondDependency.get(), (AppConfig) this.thirdDependency.get());
            default:
                // Reached for 8 and any other unlisted index, building a RadioViewModel from a
                // RadioSource, a ServiceRepository and a RadioStore.
                return new RadioViewModel((RadioSource) this.firstDependency.get(), (ServiceRepository) this.secondDependency.get(), (RadioStore) this.thirdDependency.get());
        }
    }
}
