/*
 * Runs when a category load completes; the value it receives is ignored. It takes a snapshot of
 * the shared result list and publishes it on the loader. The loader's pending flag is then
 * cleared, and if it was set the load runs again with the same callback.
 */
package callbacks;

import java.util.ArrayList;
import java.util.List;

import app.core.Resource;
import catalog.browse.NewspaperListLoader;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import model.ArticleCategory;

/**
 * The categories of a loader arrived: they become its state, and the callback gets them. A load
 * asked for while this one ran starts now.
 */
public final class LoadSuccessHandler implements Consumer<Object> {
    public final List<ArticleCategory> result;
    public final NewspaperListLoader loader;
    public final Resource<List<ArticleCategory>> previous;
    public final Function1<? super Resource<List<ArticleCategory>>, Unit> callback;

    public LoadSuccessHandler(List<ArticleCategory> result, NewspaperListLoader loader,
            Resource<List<ArticleCategory>> previous, Function1<? super Resource<List<ArticleCategory>>, Unit> callback) {
        this.result = result;
        this.loader = loader;
        this.previous = previous;
        this.callback = callback;
    }

    @Override
    public void accept(Object value) {
        List<ArticleCategory> categories;
        // The copy is taken under the list's own lock, so the published Success keeps its own list
        // and later changes to result do not alter it.
        synchronized (result) {
            categories = new ArrayList<>(result);
        }
        Resource<List<ArticleCategory>> state = new Resource.Success<>(categories);
        loader.state = state;
        loader.loaded = true;
        // Pending is read and cleared before the callback runs, so each call of this handler
        // repeats the load at most once.
        boolean again = loader.pending;
        loader.pending = false;
        if (callback != null) {
            callback.invoke(state);
        }
        if (again) {
            loader.load(callback);
        }
    }
}
