package errors;

import java.util.List;

import app.core.Resource;
import app.handlers.Logger;
import app.items.Item;
import app.viewmodel.ServiceViewModel;
import io.reactivex.functions.Consumer;

/**
 * The account's subscriptions failed to load: the list shows the error with a retry, keeping what
 * it showed before.
 */
public final class ErrorHandler implements Consumer<Throwable> {
    public final ServiceViewModel viewModel;

    public ErrorHandler(ServiceViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable error) {
        Logger.error("ServiceViewModel", error);
        Resource<List<Item>> current = viewModel.items.getValue();
        // Keeps the data shown before (null if nothing loaded yet), and a null message becomes an
        // empty one.
        viewModel.items.setValue(new Resource.Error<>(error.getMessage() == null ? "" : error.getMessage(), true,
                current == null ? null : current.getData(), false));
        // Ends loading so the list no longer shows work in progress.
        viewModel.loading.setValue(Boolean.FALSE);
    }
}
