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

    public final ResourceReader resourcesManager;
    public final MutableLiveData<Resource<List<Item>>> items;
    public final MutableLiveData<Boolean> isLoading;
    public final MutableLiveData<ErrorEvent> errorState;
    public final CompositeDisposable disposables;
    public Long serviceId;

    public ServiceViewModel(ResourceReader resourcesManager) {
        Intrinsics.checkNotNullParameter(resourcesManager, "resourcesManager");
        this.resourcesManager = resourcesManager;
        items = new MutableLiveData<>();
        isLoading = new MutableLiveData<>();
        errorState = new MutableLiveData<>();
        disposables = new CompositeDisposable();
    }

    /**
     * Sets isLoading before subscribing so the UI shows progress while the item is wrapped on the
     * background scheduler; results are delivered on the main thread.
     */
    public void loadItem(Item item) {
        isLoading.postValue(true);
        disposables.add(new SingleFromCallable<>(new ItemWrapper(item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ItemLoadedConsumer(this, item), new ServiceResultConsumer(this, item)));
    }

    public void loadCollections() {
        // Returns without posting anything when the subscription store has no service for
        // serviceId, so items keeps its previous state.
        Service service = AppServices.getInstance().getSubscriptionStore().getService(serviceId);

        if (service == null) {
            return;
        }

        // Posts a Loading state with no data before the request starts, so observers clear stale
        // content first.
        StateHelper.postResult(null, false, 3, items);
        // The subscription is added to disposables so it can be disposed together with the other
        // loads owned by this view model.
        disposables.add(
                ServiceLoader.load().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new ServiceResultConsumer(service, this),
                                (Consumer<? super Throwable>) (Consumer) new ErrorHandler(this)
                        )
        );
    }
}
