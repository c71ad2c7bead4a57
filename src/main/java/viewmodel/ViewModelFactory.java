/*
 * Builds view models for a ViewModelProvider from a map of classes to providers, so each screen
 * gets its instance from the provider registered for its class.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

/**
 * Makes the screens' view models from the providers of their classes (a provider of a superclass
 * serves a subclass too).
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final Map<Class<? extends ViewModel>, Provider<ViewModel>> providers;

    public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> providers) {
        this.providers = providers;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // An exact key wins. Otherwise the loop takes a provider whose key is the requested class
        // or a subclass of it; when several keys match, the last one in the map's iteration order
        // is used.
        Provider<ViewModel> provider = providers.get(modelClass);
        if (provider == null) {
            for (Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> entry : providers.entrySet()) {
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    provider = entry.getValue();
                }
            }
        }
        if (provider == null) {
            throw new IllegalArgumentException("No view model of " + modelClass);
        }
        return (T) provider.get();
    }
}
