package app.library.view;

import app.issuesearch.NewspaperSearchViewModel;
import app.issuesearch.PublicationsSearchViewModel;
import io.reactivex.functions.Consumer;

/**
 * Receives the debounced queries of a title search and runs them: an empty one clears the search,
 * a new one starts it (the searches' own handlers in CallbackDispatcher).
 */
public final class QueryConsumer implements Consumer<Object> {
    /**
     * Either view model is wrapped the same way.
     */
    private final CallbackDispatcher handler;

    public QueryConsumer(NewspaperSearchViewModel viewModel) {
        this.handler = new CallbackDispatcher(viewModel);
    }

    public QueryConsumer(PublicationsSearchViewModel viewModel) {
        this.handler = new CallbackDispatcher(viewModel);
    }

    @Override
    public void accept(Object query) {
        // Every query, empty ones included, goes to the dispatcher unchanged.
        handler.accept(query);
    }
}
