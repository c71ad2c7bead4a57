package app.trial;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Router;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import app.analytics.TrackerDispatcher;
import bus.EventBus;
import app.core.ServiceRepository;
import app.di.AppContainer;
import app.di.AppServices;
import events.ServiceChangeEvent;
import events.TrialEvent;
import modules.Dependency;
import navigation.PageController;
import app.premium.PaymentViewModel;
import payment.SubscriptionRepository;
import search.SearchHostFragment;
import app.util.ServiceAccess;
import ui.ContextTransformer;

/**
 * Starts the premium trial flow for the current service and reacts to service-change and trial
 * events on the main thread.
 */
public class TrialPresenter {
    public final Activity activity;
    public TrackerDispatcher preferences;
    public SearchHostFragment repository;
    public PaymentViewModel resourceStore;
    public SubscriptionRepository resourceSubject;
    public PageController router;
    public io.reactivex.functions.Action bundlesSubject;
    public io.reactivex.functions.Action resourcesSubject;
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /** The same disposables, under the name the payment screens use. */
    public io.reactivex.disposables.CompositeDisposable compositeDisposable = disposables;
    /**
     * Runs once when the trial flow is done: the account has a subscription or a running trial,
     * or the user closed the flow's notice.
     */
    public Runnable callback;


    public TrialPresenter(Activity activity) {
        final AppContainer appComponent = (AppContainer) AppServices.getInstance().appComponent;
        Dependency module = appComponent.dependency;
        ServiceRepository serviceRepository = appComponent.serviceRepositoryProvider.get();
        Objects.requireNonNull(module);
        this.repository = new SearchHostFragment(serviceRepository);
        this.preferences = appComponent.trackerDispatcherProvider.get();
        this.resourceStore = appComponent.paymentViewModelProvider.get();
        this.resourceSubject = appComponent.subscriptionRepositoryProvider.get();
        this.activity = activity;
        router = AppServices.getInstance().getAccount();

        // Both subscriptions go into disposables, so whoever disposes it stops these handlers;
        // ObserverBinder kinds 0 and 1 pick which event each one handles.
        disposables.add(EventBus.INSTANCE.eventsOf(ServiceChangeEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ObserverBinder(this, 0)));
        disposables.add(EventBus.INSTANCE.eventsOf(TrialEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ObserverBinder(this, 1)));
    }


    /**
     * Opens the target page directly when there is no current service or it already has a
     * subscription; otherwise checks the subscription status first.
     */
    public TrialPresenter start() {
        Service service = currentService();
        if (service == null || service.hasSubscription()) {
            router.openPage(getRouter(), null, true);
        } else {
            checkSubscription(true);
        }
        return this;
    }

    /**
     * The service is captured before the fetch, so ServiceMapper maps the result against the
     * service that was current when the check started. The fetch runs on the io scheduler and the
     * result is delivered on the main thread.
     */
    public final void checkSubscription(boolean z) {
        Service service = currentService();
        this.disposables.add(this.repository.fetchStatus().flatMap(new ServiceMapper(this, service)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(new ContextTransformer<>(getThemedContext())).subscribe(new SplashFragment(this, z), new ObserverBinder(this, 2)));
    }


    /**
     * Reports a generic trial failure page and shows a network error dialog that can only be
     * cancelled.
     */
    public final void showNetworkError() {
        // The tracker's page call only validates its arguments here
        Objects.requireNonNull(this.preferences);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("/premiumtrial/fail/generic", "pageURL");
        AlertDialog.Builder builder = new AlertDialog.Builder(getThemedContext());
        builder.setTitle(R.string.error_dialog_title);
        builder.setMessage(R.string.error_network_error);
        builder.setNegativeButton(R.string.btn_cancel, new TrialDialogListener(this, 3));
        // Sets the dismiss listener on the builder's parameters, so it runs however the dialog is
        // closed.
        builder.setOnDismissListener(new TrialDismissListener(this, 2));
        builder.show();
    }

    public static Service currentService() {
        return ServiceAccess.getService();
    }

    /**
     * Wraps the activity in the Pressreader theme so dialogs and transformers get themed
     * attributes.
     */
    public Context getThemedContext() {
        return new androidx.appcompat.view.ContextThemeWrapper(this.activity, R.style.Theme_Pressreader);
    }

    public final Router getRouter() {
        return PageController.getRouter(this.activity);
    }

    /**
     * The trial flow is done; the callback runs once.
     */
    public final void finished() {
        Runnable done = this.callback;
        this.callback = null;
        if (done != null) {
            done.run();
        }
    }

    /**
     * Offers the trial: the trial banner opens on the activity's router, tied to this presenter.
     */
    public final void showTrialBanner() {
        Router router = getRouter();
        if (router == null || this.activity.isFinishing()) {
            return;
        }
        app.trial2.TrialBannerFragment banner = new app.trial2.TrialBannerFragment();
        banner.trialSession = this;
        router.pushController(com.bluelinelabs.conductor.RouterTransaction.with(banner));
    }
}
