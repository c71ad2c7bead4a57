package injection;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import app.di.AppServices;
import radiocache.RadioStore;
import stations.RadioSource;
import viewmodel.RadioViewModel;

/**
 * The Listen screen's graph: its view model factory builds the RadioViewModel (the app has no
 * radio stations or radio cache of its own, so those parts are empty).
 */
public class RadioComponentImpl implements RadioComponent {
    /**
     * Each get() returns a new factory.
     */
    public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider = new Provider<ViewModelProvider.Factory>() {
        @Override
        public ViewModelProvider.Factory get() {
            return new ViewModelProvider.Factory() {
                @Override
                @SuppressWarnings("unchecked")
                public <T extends ViewModel> T create(Class<T> modelClass) {
                    // isAssignableFrom also matches a supertype of RadioViewModel.
                    if (modelClass.isAssignableFrom(RadioViewModel.class)) {
                        // Only the service repository is given; the radio source and store are
                        // passed as null.
                        return (T) new RadioViewModel((RadioSource) null,
                                AppServices.getInstance().getServiceRepository(), (RadioStore) null);
                    }
                    // Any other class is made by NewInstanceFactory, so it needs a public
                    // no-argument constructor.
                    return new ViewModelProvider.NewInstanceFactory().create(modelClass);
                }
            };
        }
    };
}
