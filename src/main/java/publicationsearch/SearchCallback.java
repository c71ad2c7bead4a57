package publicationsearch;

import java.util.List;

import app.core.Resource;
import kotlin.jvm.functions.Function1;

/**
 * Receives the outcome of a search that a SearchLoader started for a list of items, stores it as
 * the loader's state and completes the caller.
 */
public final class SearchCallback {
    public final SearchLoader loader;
    public final Function1 completion;
    public final List items;

    public SearchCallback(SearchLoader loader, Function1 completion, List items) {
        this.loader = loader;
        this.completion = completion;
        this.items = items;
    }

    public void onResult(Resource result) {
        // Stored before the caller is completed, so the caller already sees the result in the
        // loader.
        loader.resource = result;
        completion.invoke(result);
    }
}
