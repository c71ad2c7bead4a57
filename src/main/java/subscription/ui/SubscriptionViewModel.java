package subscription.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.auth.LoginEvent;
import app.auth.LogoutEvent;

import app.billing.SubscriptionRepository;

import app.books.ServiceSubscriptions;

import app.bundles3.BundleManager;
import app.bundles3.BundleUpdateTask;

import app.callbacks.ProcessingCompleteAction;

import app.combine.CompositeCombiner;

import app.config2.AppConfig;

import app.core.ErrorAction;
import app.core.ErrorEvent;
import app.core.Resource;
import app.core.ResourceReader;
import app.core.UserState;

import app.di.AppServices;

import app.dispatch.CallbackDispatcher;
import app.dispatch2.ActionDispatcher;

import app.events.EventBus;

import app.offers.BundleOffer;

import app.purchases.PurchasedBundle;

import app.store.BundleStore;

import app.tasks.BundleSubscribeTask;

import app.theme.ViewStateUtils;

import bl.p_2;
import bl.v_2;

import cm.s_2;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import java.util.Iterator;
import java.util.List;

/**
 * Screen state for subscriptions and bundles. Requests for the attached service go into
 * loadDisposables, which reset() clears, and app-wide listeners go into subscriptions, which live
 * until onCleared().
 */
public final class SubscriptionViewModel extends ViewModel {
    public final MutableLiveData<Resource<CompositeViewModel>> compositeState;
    public final dl.a_2 subscriptions;
    public final MutableLiveData<Boolean> isBusy;
    public final MutableLiveData<Boolean> isProcessing;
    public final BundleManager appSettings;
    public final MutableLiveData<Resource<List<PurchasedBundle>>> bundlesState;
    public final MutableLiveData<ErrorEvent> errorDialog;
    public final boolean flagEnabled;
    public final AppConfig appConfig;
    public final SubscriptionRepository repository;
    public final ServiceSubscriptions purchaseHelper;
    public final MutableLiveData<Resource<BillingInfoUiData>> billingInfo;
    public final dl.a_2 loadDisposables;
    public final ResourceReader resourcesManager;
    public Service currentService;

    public static final class CompositeViewModel {
        public final UserState userSubscription;
        public final List<bm.g_2<BundleOffer, Bundle>> bundleSubscriptions;

        public CompositeViewModel(UserState userState, List<bm.g_2<BundleOffer, Bundle>> list) {
            this.userSubscription = userState;
            this.bundleSubscriptions = list;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CompositeViewModel)) {
                return false;
            }
            CompositeViewModel compositeViewModel = (CompositeViewModel) obj;
            if (!om.h_2.a(this.userSubscription, compositeViewModel.userSubscription)) {
                return false;
            }
            return om.h_2.a(this.bundleSubscriptions, compositeViewModel.bundleSubscriptions);
        }

        @Override
        public int hashCode() {
            UserState userState = this.userSubscription;
            int i = 0;
            int hashCode = (userState == null ? 0 : userState.hashCode()) * 31;
            List<bm.g_2<BundleOffer, Bundle>> list = this.bundleSubscriptions;
            if (list != null) {
                i = list.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("CompositeViewModel(userSubscription=" + this.userSubscription + ", ");
            sb.append("bundleSubscriptions=" + this.bundleSubscriptions + ')');
            return sb.toString();
        }
    }

    public SubscriptionViewModel(SubscriptionRepository repository, ResourceReader resourcesManager) {
        om.h_2.e(repository, "repository");
        om.h_2.e(resourcesManager, "resourcesManager");
        this.repository = repository;
        this.resourcesManager = resourcesManager;
        this.subscriptions = new dl.a_2();
        this.loadDisposables = new dl.a_2();
        this.appSettings = AppServices.getInstance().bundleManager;
        this.purchaseHelper = AppServices.getInstance().serviceSubscriptions;
        this.billingInfo = new MutableLiveData<>();
        this.compositeState = new MutableLiveData<>();
        this.isBusy = new MutableLiveData<>();
        this.isProcessing = new MutableLiveData<>();
        this.bundlesState = new MutableLiveData<>();
        this.errorDialog = new MutableLiveData<>();
        AppConfig settings = AppServices.getInstance().getSettings();
        this.appConfig = settings;
        this.flagEnabled = settings.oemBuildParams.bundlesEnabled;
        // reset() must run before attachService(), because refreshSubscription() expects
        // billingInfo to already hold a value.
        reset();
        if (ViewStateUtils.needsReload(BundleStore.purchasedBundles.t())) {
            BundleStore.getInstance().reload();
        }
        // These listeners are only disposed in onCleared(), so they stay active across reset() and
        // service changes.
        this.subscriptions.a(BundleStore.purchasedBundles.m(cl.a_2.a()).o(new ViewModelObserver(this, 0), gl.a_2.e, gl.a_2.c, gl.a_2.d));
        this.subscriptions.a(EventBus.instance.listen(LogoutEvent.class).k(cl.a_2.a()).n(new ViewModelObserver(this, 1)));
        this.subscriptions.a(EventBus.instance.listen(LoginEvent.class).k(cl.a_2.a()).n(new ViewModelObserver(this, 2)));
        Service service = AppServices.getInstance().getSubscriptionStore().getCurrentService();
        if (service != null) {
            attachService(service);
        }
    }

    @Override
    public void onCleared() {
        this.subscriptions.d();
        this.loadDisposables.d();
    }

    /**
     * The busy flag is set while the service is not active. Earlier loads are not cancelled here;
     * callers go through reset() for that.
     */
    public final void attachService(Service service) {
        this.currentService = service;
        this.isBusy.k(Boolean.valueOf(!isServiceActive()));
        refreshSubscription(service);
        BundleManager bundleManager = this.appSettings;
        if (bundleManager != null) {
            bundleManager.refresh();
        }
        yl.a_2 bundles;
        // When bundles are disabled, a single successful Success holding s_2.a takes their place,
        // so the combination below still produces a result.
        if (this.flagEnabled) {
            BundleManager bundleManager2 = this.appSettings;
            om.h_2.c(bundleManager2);
            bundles = bundleManager2.bundles;
        } else {
            bundles = yl.a_2.s(new Resource.Success<>(s_2.a, false, 2));
        }
        this.loadDisposables.a(p_2.d(this.purchaseHelper.load(service), bundles, CompositeCombiner.instance).o(new ActionDispatcher(this, service), gl.a_2.e, gl.a_2.c, gl.a_2.d));
    }

    /**
     * Marks billingInfo as loading by deriving a new Resource from the current one. That new
     * instance becomes the token that the result must still match when it arrives.
     */
    public final void refreshSubscription(Service service) {
        MutableLiveData<Resource<BillingInfoUiData>> billingInfo = this.billingInfo;
        Object value = billingInfo.getValue();
        // billingInfo must not be null here; reset() guarantees this.
        om.h_2.c(value);
        billingInfo.k(Resource.from((Resource) value, null, false, 3, null));
        Resource<BillingInfoUiData> d = this.billingInfo.getValue();
        dl.a_2 loadDisposables = this.loadDisposables;
        v_2 single = this.repository.getBillingInfo(service, true, true).r(BillingInfoMapper.instance).s(cl.a_2.a());
        BillingResultObserver onSuccess = new BillingResultObserver(d, this, 0);
        BillingResultObserver onError = new BillingResultObserver(d, this, 1);
        il.g_2 observer = new il.g_2<>(onSuccess, onError);
        single.c(observer);
        loadDisposables.a(observer);
    }

    public final void refreshBilling() {
        Service service = this.currentService;
        if (service != null) {
            BundleManager bundleManager = this.appSettings;
            if (bundleManager != null) {
                bundleManager.refresh();
            }
            this.purchaseHelper.load(service);
            // Billing is reloaded only when the current value calls for it, which avoids a second
            // request on top of one already loading.
            Resource d = this.billingInfo.getValue();
            if (d != null && ViewStateUtils.needsReload(d)) {
                refreshSubscription(service);
            }
        }
    }

    public final boolean isServiceActive() {
        Service service = this.currentService;
        if (service != null && service.isActive()) {
            return true;
        }
        return false;
    }

    /**
     * Falls back to the generic server error text when no message is given. runnable2 may be null.
     */
    public final void showError(String str, Runnable runnable, Runnable runnable2) {
        String title = this.resourcesManager.getString(R.string.error_dialog_title);
        if (str == null) {
            str = this.resourcesManager.getString(R.string.error_contacting_server);
        }
        String retryLabel = this.resourcesManager.getString(R.string.btn_retry);
        String cancelLabel = this.resourcesManager.getString(R.string.btn_cancel);
        this.errorDialog.k(new ErrorEvent(title, str, new ErrorAction(retryLabel, runnable), new ErrorAction(cancelLabel, runnable2)));
        // Clearing right after posting makes the dialog a one-time event, so observers that attach
        // later do not show it again.
        this.errorDialog.k(null);
    }

    /**
     * Turns the processing flag on until the store reports back. On error, the retry action
     * repeats the same call with the same arguments.
     */
    public final void verifyAccount(String cid, Service service, boolean flag) {
        this.isProcessing.k(Boolean.TRUE);
        BundleStore.subscribe(cid, false, flag, false, service, new BundleStore.Callback() {
            @Override
            public void onError(String errorMessage) {
                SubscriptionViewModel.this.isProcessing.k(Boolean.FALSE);
                SubscriptionViewModel subscriptionViewModel = SubscriptionViewModel.this;
                subscriptionViewModel.showError(errorMessage, new RetryRunnable(subscriptionViewModel, cid, service, flag), null);
            }

            @Override
            public void onSuccess() {
                SubscriptionViewModel.this.isProcessing.k(Boolean.FALSE);
            }
        });
    }

    /**
     * Clears the service and all screen state and disposes in-flight loads. The app-wide listeners
     * in subscriptions stay registered.
     */
    public final void reset() {
        this.currentService = null;
        LiveDataUtil.reset(this.compositeState);
        LiveDataUtil.reset(this.billingInfo);
        this.isBusy.k(Boolean.FALSE);
        this.isProcessing.k(Boolean.FALSE);
        LiveDataUtil.reset(this.bundlesState);
        this.loadDisposables.d();
    }

    /**
     * True only if the current list holds a bundle whose cid and service name both match. With no
     * data, it returns false.
     */
    public final boolean containsBundle(String cid, String serviceName) {
        om.h_2.e(cid, "cid");
        om.h_2.e(serviceName, "serviceName");
        int i = -1;
        Resource<List<PurchasedBundle>> d = this.bundlesState.getValue();
        int i2 = 0;
        if (d != null) {
            List<PurchasedBundle> b = d.getData();
            if (b != null) {
                Iterator<PurchasedBundle> it = b.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    PurchasedBundle next = it.next();
                    if (om.h_2.a(next.cid, cid) && om.h_2.a(next.serviceName, serviceName)) {
                        i = i2;
                        break;
                    }
                    i2++;
                }
            }
        }
        PurchasedBundle purchasedBundle = null;
        if (i != -1) {
            // The list is read a second time. That is fine because this code runs on one thread
            // between the two reads, which have the same index.
            Object value = this.bundlesState.getValue();
            om.h_2.c(value);
            Object b2 = ((Resource) value).getData();
            om.h_2.c(b2);
            purchasedBundle = (PurchasedBundle) ((List) b2).get(i);
        }
        if (purchasedBundle != null) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing if no service is attached. Otherwise subscribes on the xl.a_2.c scheduler, runs
     * the bundle update, and reports the result on the cl.a_2.a() scheduler.
     */
    public final void buyBundle(BundleOffer offer, CompositeViewModel compositeViewModel) {
        Service service = this.currentService;
        if (service != null) {
            this.isProcessing.k(Boolean.TRUE);
            this.loadDisposables.a(new jl.f_2(new BundleSubscribeTask(offer.id, service)).t(xl.a_2.c).m(cl.a_2.a()).i(new BundleUpdateTask(service, this.appSettings, offer.id)).r(new ProcessingCompleteAction(this), new CallbackDispatcher(this, offer, compositeViewModel)));
        }
    }
}
