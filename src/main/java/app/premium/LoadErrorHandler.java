/*
 * Error consumer of the loader's category request: it logs the failure, replaces the loader's
 * state and pending fields, then reports the new state to the optional callback.
 */
package app.premium;

import java.util.List;

import app.core.Resource;
import app.handlers.Logger;
import catalog.browse.NewspaperListLoader;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import model.ArticleCategory;

/**
 * A category load failed: the loader's state becomes an error that keeps the categories loaded
 * before, and the callback gets it.
 */
public final class LoadErrorHandler implements Consumer<Throwable> {
    public final NewspaperListLoader loader;
    public final Function1<? super Resource<List<ArticleCategory>>, Unit> callback;

    public LoadErrorHandler(NewspaperListLoader loader, Function1<? super Resource<List<ArticleCategory>>, Unit> callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Throwable error) {
        Logger.error("NewspaperListLoader", error);
        // Unchecked cast: the state is taken to hold a category list. A null state gives an error
        // without earlier data.
        Resource<List<ArticleCategory>> current = (Resource<List<ArticleCategory>>) loader.state;
        // A null message becomes an empty string.
        Resource<List<ArticleCategory>> state = new Resource.Error<>(error.getMessage() == null ? "" : error.getMessage(),
                true, current == null ? null : current.getData(), false);
        loader.state = state;
        // Cleared before the callback runs, so the callback sees the loader as no longer pending.
        loader.pending = false;
        if (callback != null) {
            callback.invoke(state);
        }
    }
}
