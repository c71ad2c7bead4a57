package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q_2;

import com.evsanor.pressreader.android.core.Service;

import app.core.ErrorEvent;
import core.Resource;
import app.core.ResourceReader;

import disposable.CompositeDisposable;

import errors.ErrorHandler;

import functions.Consumer;

import itemcallbacks.ItemLoadedConsumer;

import itemloading.ItemWrapper;

import lang.Checks;

import model.Item;

import schedulers.RxSchedulers;

import servicecallbacks.ServiceResultConsumer;

import serviceloading.ServiceLoader;

import services.AppServices;

import single.CallableSingle;

import uithread.UiSchedulers;

import java.util.List;

public final class ServiceViewModel extends ViewModel {

    public final ResourceReader resourcesManager;
    public final q_2<Resource<List<Item>>> items;
    public final q_2<Boolean> isLoading;
    public final q_2<ErrorEvent> errorState;
    public final CompositeDisposable disposables;
    public Long serviceId;

    public ServiceViewModel(ResourceReader resourcesManager) {
        Checks.checkNotNullParameter(resourcesManager, "resourcesManager");
        this.resourcesManager = resourcesManager;
        items = new q_2<>();
        isLoading = new q_2<>();
        errorState = new q_2<>();
        disposables = new CompositeDisposable();
    }

    /**
     * Sets isLoading before subscribing so the UI shows progress while the item is wrapped on the
     * background scheduler; results are delivered on the main thread.
     */
    public void loadItem(Item item) {
        isLoading.k(true);
        disposables.add(new CallableSingle(new ItemWrapper(item))
                .subscribeOn(RxSchedulers.background)
                .observeOn(UiSchedulers.mainThread())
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
                ServiceLoader.load().observeOn(UiSchedulers.mainThread())
                        .subscribe(
                                new ServiceResultConsumer(service, this),
                                (Consumer<? super Throwable>) (Consumer) new ErrorHandler(this)
                        )
        );
    }
}
