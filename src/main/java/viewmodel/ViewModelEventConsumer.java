package viewmodel;

import app.events.DataProviderEvent;
import io.reactivex.functions.Consumer;

/**
 * Events for the Listen screen's view model: kind 0 hands it the page playback of the reader that
 * posted a DataProviderEvent.
 */
public final class ViewModelEventConsumer implements Consumer<DataProviderEvent> {
    public final RadioViewModel viewModel;
    public final int kind;

    public ViewModelEventConsumer(RadioViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(DataProviderEvent event) {
        // kind is not read. Every event is handed on, and the view model keeps the event's
        // provider.
        viewModel.onDataProviderEvent(event);
    }
}
