/*
 * View model for a service screen, exposing its state through LiveData. loadItem and
 * loadCollections run work with RxJava and hand results and errors to separate consumer classes,
 * collecting each subscription in one CompositeDisposable. cancelSubscription turns off
 * auto-delivery of one title, then either removes it from the subscriptions list or reports the
 * error. It returns at once while serviceId is null.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.Service;

import app.core.ErrorEvent;
import app.core.Resource;
import app.core.ResourceReader;

import io.reactivex.disposables.CompositeDisposable;

import errors.ErrorHandler;

import io.reactivex.functions.Consumer;

import itemcallbacks.ItemLoadedConsumer;

import itemloading.ItemWrapper;

import kotlin.jvm.internal.Intrinsics;

import app.items.Item;

import io.reactivex.schedulers.Schedulers;

import servicecallbacks.ServiceResultConsumer;

import serviceloading.ServiceLoader;

import app.di.AppServices;

import io.reactivex.internal.operators.single.SingleFromCallable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public final class ServiceViewModel extends ViewModel {

    /**
     * Injected reader, distinct from the resources field, which is built from the app context.
     */
    public final ResourceReader resourcesManager;
    public final MutableLiveData<Resource<List<Item>>> items;
    public final MutableLiveData<Boolean> isLoading;
    public final MutableLiveData<ErrorEvent> errorState;
    public final CompositeDisposable disposables;
    /**
     * The service this screen works on. It must be set before cancelSubscription can do anything.
     */
    public Long serviceId;

    /** The auto-delivery subscriptions of the service's account. */
    public final MutableLiveData<Resource<List<subscriptions.AutoDeliverySubscription>>> subscriptions = new MutableLiveData<>();
    /** True while a subscription is being cancelled. */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /** A one-shot error dialog (set, then cleared with null). */
    public final MutableLiveData<ErrorEvent> errorDialog = new MutableLiveData<>();
    /** The app's strings, for the messages of the error dialog. */
    public final ResourceReader resources = new ResourceReader(AppServices.getInstance().context);

    public ServiceViewModel(ResourceReader resourcesManager) {
        Intrinsics.checkNotNullParameter(resourcesManager, "resourcesManager");
        this.resourcesManager = resourcesManager;
        items = new MutableLiveData<>();
        isLoading = new MutableLiveData<>();
        errorState = new MutableLiveData<>();
        disposables = new CompositeDisposable();
    }

    public void loadItem(Item item) {
        // postValue can be called from any thread, and the value is applied later on the main
        // thread.
        isLoading.postValue(true);
        // The callable runs on the io scheduler and both consumers run on the main thread. Each
        // consumer receives the item.
        disposables.add(new SingleFromCallable<>(new ItemWrapper(item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ItemLoadedConsumer(this, item), new ServiceResultConsumer(this, item)));
    }

    /**
     * Ends the automatic delivery of a title; on success the subscription leaves the list, on failure
     * an error dialog offers to try again.
     */
    public void cancelSubscription(final subscriptions.AutoDeliverySubscription item) {
        // The service is looked up by id in the subscription store. Without a service or an item
        // nothing is cancelled, and loading is left untouched.
        final Service service = serviceId == null ? null : AppServices.getInstance().getSubscriptionStore().getService(serviceId);
        if (service == null || item == null) {
            return;
        }
        // This uses setValue, not postValue, so the method must be called on the main thread.
        loading.setValue(Boolean.TRUE);
        // The three false flags go to SubscriptionUpdater unchanged. The callback receives either
        // success or the error.
        subscription.SubscriptionUpdater.update(item.cid, false, false, false, service,
                new subscription.SubscriptionUpdater.Callback() {
                    @Override
                    public void onSubscriptionChanged(boolean success, Throwable error) {
                        if (success) {
                            loading.setValue(Boolean.FALSE);
                            // Rebuilds the list without the cancelled item, matched by reference
                            // rather than equals. For example, a list of three with the item
                            // second yields the other two, in order. A missing list or missing
                            // data gives an empty Success.
                            Resource<List<subscriptions.AutoDeliverySubscription>> current = subscriptions.getValue();
                            java.util.List<subscriptions.AutoDeliverySubscription> remaining = new java.util.ArrayList<>();
                            if (current != null && current.getData() != null) {
                                for (subscriptions.AutoDeliverySubscription each : current.getData()) {
                                    if (each != item) {
                                        remaining.add(each);
                                    }
                                }
                            }
                            subscriptions.setValue(new Resource.Success<>(remaining));
                        } else {
                            // A failure hands the error to ActionDispatcher, substituting a plain
                            // RuntimeException when none was given. Loading is not reset in this
                            // branch.
                            new app.dispatch2.ActionDispatcher(ServiceViewModel.this, item)
                                    .accept(error == null ? new RuntimeException() : error);
                        }
                    }
                });
    }

    public void loadCollections() {
        // Returns without any state change when the store has no such service.
        Service service = AppServices.getInstance().getSubscriptionStore().getService(serviceId);

        if (service == null) {
            return;
        }

        // Posts a Loading resource with no data, so observers can show progress before
        // ServiceLoader answers.
        StateHelper.postResult(null, false, 3, items);
        // The loader's result is observed on the main thread. Success goes to
        // ServiceResultConsumer together with the service, and errors go to ErrorHandler.
        disposables.add(
                ServiceLoader.load().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new ServiceResultConsumer(service, this),
                                (Consumer<? super Throwable>) (Consumer) new ErrorHandler(this)
                        )
        );
    }
}
