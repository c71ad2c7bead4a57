package servicecallbacks;

import com.evsanor.pressreader.android.core.Service;

import app.core.ErrorEvent;
import app.dispatch2.ActionDispatcher;
import app.handlers.Logger;
import app.items.Item;
import app.viewmodel.ServiceViewModel;
import io.reactivex.functions.Consumer;

/**
 * Results of an account screen's loads. Made with a service it receives the account's
 * auto-delivery subscriptions (the subscriptions of the service's account are shown); made with
 * an item it receives the item's failed load (the loading state ends and an error is shown).
 */
public final class ServiceResultConsumer implements Consumer<Object> {
    public final Service service;
    public final ServiceViewModel viewModel;
    public final Item item;

    public ServiceResultConsumer(Service service, ServiceViewModel viewModel) {
        this.service = service;
        this.viewModel = viewModel;
        this.item = null;
    }

    public ServiceResultConsumer(ServiceViewModel viewModel, Item item) {
        this.service = null;
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public void accept(Object value) throws Exception {
        // The constructor used decides the mode. With a service set, the value is a subscriptions
        // result and is passed to ActionDispatcher.
        if (service != null) {
            new ActionDispatcher(service, viewModel).accept(value);
            return;
        }
        // In item mode only errors arrive; a value that is not a Throwable fails here with
        // ClassCastException.
        Throwable error = (Throwable) value;
        Logger.error("ServiceViewModel", error);
        viewModel.isLoading.setValue(Boolean.FALSE);
        // A Throwable without a message shows an empty text rather than null.
        String message = error.getMessage() == null ? "" : error.getMessage();
        viewModel.errorState.setValue(new ErrorEvent("", message, (app.core.ErrorAction) null, (app.core.ErrorAction) null));
    }
}
