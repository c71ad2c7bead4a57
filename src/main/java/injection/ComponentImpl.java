/*
 * Adds a provider of ViewModelProvider.Factory to the component holder. Each get builds a new
 * factory that makes BillingViewModel itself and passes every other class to the app component's
 * general factory.
 */
package injection;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import di.AppComponentImpl;
import app.di.ComponentHolder;
import payment.SubscriptionRepository;
import subscription.ui.BillingViewModel;

/**
 * The screens' component with the billing screen's view model factory: BillingViewModel is built
 * on the account's subscription repository.
 */
public class ComponentImpl extends ComponentHolder {
    public final Provider<ViewModelProvider.Factory> billingViewModelFactory = new Provider<ViewModelProvider.Factory>() {
        @Override
        public ViewModelProvider.Factory get() {
            return new ViewModelProvider.Factory() {
                @Override
                @SuppressWarnings("unchecked")
                public <T extends ViewModel> T create(Class<T> modelClass) {
                    // isAssignableFrom is true for BillingViewModel or any supertype of it, so
                    // such a request also gets a BillingViewModel.
                    if (modelClass.isAssignableFrom(BillingViewModel.class)) {
                        // The repository is fetched anew for each model made, through the
                        // inherited component field.
                        SubscriptionRepository repository = component.userProfileRepositoryProvider.get();
                        return (T) new BillingViewModel(repository);
                    }
                    return component.viewModelFactoryProvider.get().create(modelClass);
                }
            };
        }
    };

    public ComponentImpl(AppComponentImpl component) {
        super(component);
    }
}
