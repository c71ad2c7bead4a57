/*
 * Builds the payment screens' component on top of the screens' component. Its constructor first
 * wires PremiumPresenterFactory with nine providers, each of which fetches or builds a service
 * from AppServices, the inherited providers or the app container when it is asked. It then
 * replaces the inherited view model factory provider with one that answers PaymentViewModel
 * requests from that factory and hands every other class to the factory the parent constructor had
 * set. container() gives the providers typed access to the app's container.
 */
package di;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import app.billing.SubscriptionService;
import app.config2.AppConfig;
import app.config2.AppSettings;
import app.core.ResourceReader;
import app.di.AppServices;
import app.mapping.OfferMapper;
import app.mapping.PriceMapper;
import app.premium.PaymentViewModel;
import app.premium.PremiumPresenterFactory;
import app.repository.PriceRepository;
import billing.BillingService;
import issues.IssueProvider;
import payment.SubscriptionRepository;
import search.SearchHostFragment;
import subscriptions.SubscriptionManager;

/**
 * The payment screens' component: its factory builds PaymentViewModel through
 * PremiumPresenterFactory from the app's services, and other view models as the screens'
 * component does.
 */
public class PaymentComponentImpl extends ControllerComponentImpl implements PaymentComponent {
    /**
     * Produces the payment view model; the replacement view model factory below reads it for each
     * PaymentViewModel request.
     */
    public final PremiumPresenterFactory paymentViewModelFactory;

    public PaymentComponentImpl() {
        // Taken before viewModelFactoryProvider is reassigned, so the fallback is the parent's
        // reflective factory; reading the field inside the new provider instead would reach the
        // new provider itself and recurse without end.
        final Provider<ViewModelProvider.Factory> screens = viewModelFactoryProvider;
        paymentViewModelFactory = PremiumPresenterFactory.create(
                new Provider<SubscriptionService>() {
                    @Override
                    public SubscriptionService get() {
                        // Each get() builds a new PriceRepository and SubscriptionService; nothing
                        // here keeps them between calls.
                        Context context = AppServices.getInstance().getContext();
                        PriceRepository prices = new PriceRepository(apiClientProvider.get(), appConfigProvider.get(), true,
                                AppServices.getInstance().getServiceRepository(), context);
                        return new SubscriptionService(prices, new PriceMapper(), new OfferMapper());
                    }
                },
                new Provider<SubscriptionManager>() {
                    @Override
                    public SubscriptionManager get() {
                        return new SubscriptionManager(AppServices.getInstance().getSubscriptionStore());
                    }
                },
                new Provider<SubscriptionRepository>() {
                    @Override
                    public SubscriptionRepository get() {
                        // Forwards to the inherited userProfileRepositoryProvider, so the
                        // subscription repository comes from the same source the account screens
                        // use.
                        return userProfileRepositoryProvider.get();
                    }
                },
                new Provider<BillingService>() {
                    @Override
                    public BillingService get() {
                        return container().billingServiceProvider.get();
                    }
                },
                new Provider<SearchHostFragment>() {
                    @Override
                    public SearchHostFragment get() {
                        return new SearchHostFragment(AppServices.getInstance().getServiceRepository());
                    }
                },
                new Provider<AppConfig>() {
                    @Override
                    public AppConfig get() {
                        return appConfigProvider.get();
                    }
                },
                new Provider<IssueProvider>() {
                    @Override
                    public IssueProvider get() {
                        return new IssueProvider();
                    }
                },
                new Provider<ResourceReader>() {
                    @Override
                    public ResourceReader get() {
                        return new ResourceReader(AppServices.getInstance().getContext());
                    }
                },
                new Provider<AppSettings>() {
                    @Override
                    public AppSettings get() {
                        return new AppSettings(AppServices.getInstance().getContext());
                    }
                });
        viewModelFactoryProvider = new Provider<ViewModelProvider.Factory>() {
            @Override
            public ViewModelProvider.Factory get() {
                // Fetched once per get(), so each factory handed out keeps one fallback factory
                // for all the classes it does not handle itself.
                final ViewModelProvider.Factory others = screens.get();
                return new ViewModelProvider.Factory() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public <T extends ViewModel> T create(Class<T> modelClass) {
                        // isAssignableFrom also matches supertypes: create(ViewModel.class)
                        // returns the payment view model too, while a subclass of PaymentViewModel
                        // goes to the fallback.
                        if (modelClass.isAssignableFrom(PaymentViewModel.class)) {
                            return (T) paymentViewModelFactory.get();
                        }
                        return others.create(modelClass);
                    }
                };
            }
        };
    }

    /**
     * Casts whatever AppServices holds as components; anything other than an AppContainer there
     * throws ClassCastException when a provider calls this.
     */
    static app.di.AppContainer container() {
        return (app.di.AppContainer) AppServices.getInstance().components;
    }
}
