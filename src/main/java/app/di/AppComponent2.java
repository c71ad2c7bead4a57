package app.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import app.books.BookRepositories;
import app.core.ResourceReader;
import app.database.SwitchProvider;
import app.search.PublicationDetailsViewModel;
import app.search.PublicationsHubViewModel;
import app.search.SearchViewModel;
import permissions.PermissionHelperWrapper;

/**
 * The graph as the catalog screens cast it: its factoryProvider hands out the view model factory
 * that builds the catalog's view models through the injector's SwitchProvider (details, hub and
 * the filtered lists) and every other view model as the screens' factory does.
 */
public abstract class AppComponent2 extends AppComponent implements PublicationsComponent {

    {
        // The instance initializer runs for every subclass built, so the PublicationsComponent
        // instance is always the most recently created AppComponent2.
        PublicationsComponent.Companion.instance = this;
    }

    public final Provider<ViewModelProvider.Factory> factoryProvider = new Provider<ViewModelProvider.Factory>() {
        @Override
        public ViewModelProvider.Factory get() {
            // A fresh screens' factory is wrapped on each get(). Classes not listed in
            // CatalogFactory go to that factory.
            return new CatalogFactory(viewModelFactoryProvider.get());
        }
    };

    /** The catalog's view models by their injector case; others go to the fallback factory. */
    static final class CatalogFactory implements ViewModelProvider.Factory {
        private final ViewModelProvider.Factory fallback;

        CatalogFactory(ViewModelProvider.Factory fallback) {
            this.fallback = fallback;
        }

        /**
         * The casts rely on each branch building an instance of the requested class. A mismatch
         * shows only where the caller uses the result.
         */
        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // These providers are made per create() call. Their lambdas read the services only
            // when they are invoked.
            final AppServices services = AppServices.getInstance();
            Provider<ResourceReader> reader = () -> new ResourceReader(services.getContext());
            Provider<Object> books = () -> BookRepositories.get();
            // Classes are compared by identity, so a subclass of a listed view model falls through
            // to the fallback. Each match builds a new view model; nothing is cached here.
            if (modelClass == PublicationDetailsViewModel.class) {
                return (T) new SwitchProvider(reader, () -> services.getSettings(), () -> services.getServiceRepository(), 5).get();
            }
            if (modelClass == PublicationsHubViewModel.class) {
                return (T) new SwitchProvider(books, reader, () -> new PermissionHelperWrapper(services.getContext()), 6).get();
            }
            if (modelClass == SearchViewModel.class) {
                return (T) new SwitchProvider(books, reader, () -> services.getSettings(), 7).get();
            }
            if (modelClass == app.search.SearchViewModel2.class) {
                return (T) new app.search.SearchViewModel2(new app.issuesearch.SearchRepository(), BookRepositories.get(), services.getSettings(), reader.get());
            }
            if (modelClass == app.search.PublicationsSearchViewModel.class) {
                return (T) new app.search.PublicationsSearchViewModel(new app.issuesearch.NewspaperSearchViewModel(), services.getSettings());
            }
            return fallback.create(modelClass);
        }
    }
}
