/*
 * Android view model for the subscription screen. It tracks one attached Service, loads that
 * service's billing information and bundle subscriptions, mirrors purchased bundles, and runs
 * account verification and bundle purchases, exposing each state through LiveData. A service is
 * attached at construction when the subscription store has one, and later on login of a primary
 * service. Logout of the attached service calls reset(), which empties the resource states and
 * flags and cancels per-service work. Work tied to one service lives in loadDisposables, while
 * listeners that last as long as the view model live in subscriptions; onCleared clears both.
 */
package subscription.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import events.LoginEvent;
import events.LogoutEvent;

import payment.SubscriptionRepository;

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

import bus.EventBus;

import app.offers.BundleOffer;

import app.purchases.PurchasedBundle;

import app.store.BundleStore;

import app.tasks.BundleSubscribeTask;

import app.theme.ViewStateUtils;

import io.reactivex.Observable;
import io.reactivex.Single;

import kotlin.collections.EmptyList;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import java.util.Iterator;
import java.util.List;

public final class SubscriptionViewModel extends ViewModel {
    public final MutableLiveData<Resource<CompositeViewModel>> compositeState;
    /**
     * Lifetime listeners for purchased bundles, logout and login; they are cleared only in
     * onCleared, so they survive reset().
     */
    public final io.reactivex.disposables.CompositeDisposable subscriptions;
    /**
     * True while the attached service is not active; reset() sets it false.
     */
    public final MutableLiveData<Boolean> isBusy;
    public final MutableLiveData<Boolean> isProcessing;
    /**
     * May be null. attachService requires it to be non-null when flagEnabled is true, because its
     * checkNotNull throws otherwise.
     */
    public final BundleManager appSettings;
    public final MutableLiveData<Resource<List<PurchasedBundle>>> bundlesState;
    public final MutableLiveData<ErrorEvent> errorDialog;
    /**
     * Read once from oemBuildParams.bundlesEnabled at construction, so this instance never sees
     * later changes.
     */
    public final boolean flagEnabled;
    public final AppConfig appConfig;
    public final SubscriptionRepository repository;
    public final ServiceSubscriptions purchaseHelper;
    public final MutableLiveData<Resource<BillingInfoUiData>> billingInfo;
    /**
     * Per-service work: the billing request, the combined load and purchases. reset() and
     * onCleared() dispose all of it.
     */
    public final io.reactivex.disposables.CompositeDisposable loadDisposables;
    public final ResourceReader resourcesManager;
    /**
     * Null means no service is attached. attachService sets it and reset() clears it; buyBundle
     * and refreshBilling do nothing while it is null, and bundle-store updates are dropped.
     */
    public Service currentService;
    /**
     * The processing flag under the name the purchase handlers use; the same live value as
     * isProcessing.
     */
    public MutableLiveData<Boolean> loading;

    /**
     * Holds the user's subscription state and the offer/bundle pairs in final fields, with
     * value-based equals and hashCode that accept null fields.
     */
    public static final class CompositeViewModel {
        public final UserState userSubscription;
        public final List<kotlin.Pair<BundleOffer, Bundle>> bundleSubscriptions;

        public CompositeViewModel(UserState userState, List<kotlin.Pair<BundleOffer, Bundle>> list) {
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
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.userSubscription, compositeViewModel.userSubscription)) {
                return false;
            }
            return kotlin.jvm.internal.Intrinsics.areEqual(this.bundleSubscriptions, compositeViewModel.bundleSubscriptions);
        }

        @Override
        public int hashCode() {
            UserState userState = this.userSubscription;
            int i = 0;
            // Hash is 31 times the user-state hash plus the list hash, with null counting as 0;
            // with both fields null the result is 0.
            int hashCode = (userState == null ? 0 : userState.hashCode()) * 31;
            List<kotlin.Pair<BundleOffer, Bundle>> list = this.bundleSubscriptions;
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
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(repository, "repository");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(resourcesManager, "resourcesManager");
        this.repository = repository;
        this.resourcesManager = resourcesManager;
        this.subscriptions = new io.reactivex.disposables.CompositeDisposable();
        this.loadDisposables = new io.reactivex.disposables.CompositeDisposable();
        this.appSettings = AppServices.getInstance().bundleManager;
        this.purchaseHelper = AppServices.getInstance().serviceSubscriptions;
        this.billingInfo = new MutableLiveData<>();
        this.compositeState = new MutableLiveData<>();
        this.isBusy = new MutableLiveData<>();
        this.isProcessing = new MutableLiveData<>();
        this.loading = this.isProcessing;
        this.bundlesState = new MutableLiveData<>();
        this.errorDialog = new MutableLiveData<>();
        AppConfig settings = AppServices.getInstance().getSettings();
        this.appConfig = settings;
        this.flagEnabled = settings.oemBuildParams.bundlesEnabled;
        // Seeds billingInfo, compositeState and bundlesState with Resource.Empty. It must run
        // before attachService, whose refreshSubscription requires billingInfo to hold a value.
        reset();
        // Asks the shared BundleStore to reload only when its current purchased-bundles value
        // needs reloading.
        if (ViewStateUtils.needsReload(BundleStore.purchasedBundles.getValue())) {
            BundleStore.getInstance().reload();
        }
        // Purchased-bundle updates reach bundlesState on the main thread, but only while a service
        // is attached (ViewModelObserver type 0).
        this.subscriptions.add(BundleStore.purchasedBundles.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ViewModelObserver(this, 0), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
        // Logout of the attached service resets the model, and login of a primary service attaches
        // it (types 1 and 2).
        this.subscriptions.add(EventBus.instance.listen(LogoutEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ViewModelObserver(this, 1)));
        this.subscriptions.add(EventBus.instance.listen(LoginEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ViewModelObserver(this, 2)));
        Service service = AppServices.getInstance().getSubscriptionStore().getCurrentService();
        if (service != null) {
            attachService(service);
        }
    }

    @Override
    public void onCleared() {
        // clear() disposes every held subscription but leaves both containers usable.
        this.subscriptions.clear();
        this.loadDisposables.clear();
    }

    /**
     * Makes service current and starts its loads: billing info, a bundle-manager refresh, and the
     * combined purchase and bundle stream handed to ActionDispatcher.
     */
    public final void attachService(Service service) {
        this.currentService = service;
        // For example, an inactive service sets isBusy to true and an active one sets it to false.
        this.isBusy.setValue(Boolean.valueOf(!isServiceActive()));
        refreshSubscription(service);
        BundleManager bundleManager = this.appSettings;
        if (bundleManager != null) {
            bundleManager.refresh();
        }
        io.reactivex.subjects.BehaviorSubject bundles;
        // When bundles are disabled, a single successful Success holding EmptyList.INSTANCE takes their place,
        // so the combination below still produces a result.
        if (this.flagEnabled) {
            BundleManager bundleManager2 = this.appSettings;
            kotlin.jvm.internal.Intrinsics.checkNotNull(bundleManager2);
            bundles = bundleManager2.bundles;
        } else {
            bundles = io.reactivex.subjects.BehaviorSubject.createDefault(new Resource.Success<>(EmptyList.INSTANCE, false, 2));
        }
        // combineLatest emits nothing until both sources have emitted once. After that it emits
        // whenever either source changes, each time combining the latest pair through
        // CompositeCombiner.
        this.loadDisposables.add(Observable.combineLatest(this.purchaseHelper.load(service), bundles, CompositeCombiner.instance).subscribe(new ActionDispatcher(this, service), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
    }

    /**
     * Replaces billingInfo with a Resource derived from its current value, keeps that exact value
     * as a token and requests fresh billing info. BillingResultObserver writes the outcome only if
     * billingInfo still equals the token.
     */
    public final void refreshSubscription(Service service) {
        MutableLiveData<Resource<BillingInfoUiData>> billingInfo = this.billingInfo;
        Object value = billingInfo.getValue();
        // Precondition: billingInfo must hold a value, or checkNotNull throws.
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
        billingInfo.setValue(Resource.from((Resource) value, null, false, 3, null));
        // setValue applies synchronously, so this reads back the value just set, which becomes the
        // staleness token.
        Resource<BillingInfoUiData> d = this.billingInfo.getValue();
        io.reactivex.disposables.CompositeDisposable loadDisposables = this.loadDisposables;
        Single single = this.repository.getBillingInfo(service, true, true).map(BillingInfoMapper.instance).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        BillingResultObserver onSuccess = new BillingResultObserver(d, this, 0);
        BillingResultObserver onError = new BillingResultObserver(d, this, 1);
        // ConsumerSingleObserver is also a Disposable, so adding it to loadDisposables lets
        // reset() and onCleared() cancel a pending request.
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        loadDisposables.add(observer);
    }

    /**
     * Does nothing without an attached service. It refreshes bundles and purchases, but reloads
     * billing info only when the current billing value needs reloading.
     */
    public final void refreshBilling() {
        Service service = this.currentService;
        if (service != null) {
            BundleManager bundleManager = this.appSettings;
            if (bundleManager != null) {
                bundleManager.refresh();
            }
            this.purchaseHelper.load(service);
            Resource d = this.billingInfo.getValue();
            if (d != null && ViewStateUtils.needsReload(d)) {
                refreshSubscription(service);
            }
        }
    }

    /**
     * False when no service is attached; otherwise the service's own isActive().
     */
    public final boolean isServiceActive() {
        Service service = this.currentService;
        if (service != null && service.isActive()) {
            return true;
        }
        return false;
    }

    /**
     * Builds an error dialog with retry and cancel actions; a null message falls back to the
     * generic server-error string. verifyAccount passes null as the cancel Runnable.
     */
    public final void showError(String str, Runnable runnable, Runnable runnable2) {
        String title = this.resourcesManager.getString(R.string.error_dialog_title);
        if (str == null) {
            str = this.resourcesManager.getString(R.string.error_contacting_server);
        }
        String retryLabel = this.resourcesManager.getString(R.string.btn_retry);
        String cancelLabel = this.resourcesManager.getString(R.string.btn_cancel);
        this.errorDialog.setValue(new ErrorEvent(title, str, new ErrorAction(retryLabel, runnable), new ErrorAction(cancelLabel, runnable2)));
        // setValue notifies active observers synchronously, so resetting to null right away
        // delivers the event once. An observer that attaches later sees null and does not reopen
        // the dialog.
        this.errorDialog.setValue(null);
    }

    /**
     * Sets processing, then subscribes the account through BundleStore. Both callbacks clear
     * isProcessing, and an error shows a dialog whose retry repeats this exact call through
     * RetryRunnable.
     */
    public final void verifyAccount(String cid, Service service, boolean flag) {
        this.isProcessing.setValue(Boolean.TRUE);
        BundleStore.subscribe(cid, false, flag, false, service, new BundleStore.Callback() {
            @Override
            public void onError(String errorMessage) {
                SubscriptionViewModel.this.isProcessing.setValue(Boolean.FALSE);
                SubscriptionViewModel subscriptionViewModel = SubscriptionViewModel.this;
                subscriptionViewModel.showError(errorMessage, new RetryRunnable(subscriptionViewModel, cid, service, flag), null);
            }

            @Override
            public void onSuccess() {
                SubscriptionViewModel.this.isProcessing.setValue(Boolean.FALSE);
            }
        });
    }

    public final void reset() {
        this.currentService = null;
        LiveDataUtil.reset(this.compositeState);
        LiveDataUtil.reset(this.billingInfo);
        this.isBusy.setValue(Boolean.FALSE);
        this.isProcessing.setValue(Boolean.FALSE);
        LiveDataUtil.reset(this.bundlesState);
        this.loadDisposables.clear();
    }

    /**
     * Reports whether bundlesState holds a purchased bundle matching both cid and serviceName.
     * Example: data [(A,x),(B,y)] with cid B and service y stops at index 1 and returns true. With
     * no data, or no match, i stays -1 and the method returns false.
     */
    public final boolean containsBundle(String cid, String serviceName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cid, "cid");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serviceName, "serviceName");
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
                    if (kotlin.jvm.internal.Intrinsics.areEqual(next.cid, cid) && kotlin.jvm.internal.Intrinsics.areEqual(next.serviceName, serviceName)) {
                        i = i2;
                        break;
                    }
                    i2++;
                }
            }
        }
        PurchasedBundle purchasedBundle = null;
        if (i != -1) {
            // Reads the match back from the same list by the index found above.
            Object value = this.bundlesState.getValue();
            kotlin.jvm.internal.Intrinsics.checkNotNull(value);
            Object b2 = ((Resource) value).getData();
            kotlin.jvm.internal.Intrinsics.checkNotNull(b2);
            purchasedBundle = (PurchasedBundle) ((List) b2).get(i);
        }
        if (purchasedBundle != null) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing if no service is attached. Otherwise subscribes on the Schedulers.io() scheduler, runs
     * the bundle update, and reports the result on the AndroidSchedulers.mainThread() scheduler.
     */
    public final void buyBundle(BundleOffer offer, CompositeViewModel compositeViewModel) {
        Service service = this.currentService;
        if (service != null) {
            // Sets processing. The chain's disposable goes into loadDisposables, so reset() or
            // onCleared() cancels a pending purchase.
            this.isProcessing.setValue(Boolean.TRUE);
            // doOnComplete comes after observeOn, so BundleUpdateTask runs on the main thread once
            // the subscribe task completes and before ProcessingCompleteAction. A failure skips it
            // and goes to CallbackDispatcher with the offer and composite state.
            this.loadDisposables.add(new io.reactivex.internal.operators.completable.CompletableFromAction(new BundleSubscribeTask(offer.id, service)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnComplete(new BundleUpdateTask(service, this.appSettings, offer.id)).subscribe(new ProcessingCompleteAction(this), new CallbackDispatcher(this, offer, compositeViewModel)));
        }
    }
}
