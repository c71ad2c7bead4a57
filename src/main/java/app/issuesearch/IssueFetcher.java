/*
 * Loads the issues a filter selects through PublicationRequests.publications on an io thread and
 * turns the answer into a Success or an Error for the callback, so the result reaches the caller
 * only through that callback.
 */
package app.issuesearch;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import api.PublicationRequests;
import app.core.Resource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Loads the issues a filter selects from the filter's service. fetch gives null at once and hands
 * the result to the callback on the main thread.
 */
public final class IssueFetcher {
    /**
     * Holds the subscription of the latest fetch only; each call overwrites it, so disposing it
     * stops just that load.
     */
    public Disposable job;

    public Resource<List<CatalogItem>> fetch(NewspaperFilter filter, final Function1<? super Resource<List<CatalogItem>>, Unit> callback) {
        job = PublicationRequests.publications(filter.getService(), filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CatalogItem>>() {
                    @Override
                    public void accept(List<CatalogItem> items) {
                        callback.invoke(new Resource.Success<>(items));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // A failure without a message still gives a non-null empty message, and
                        // the Error carries no items.
                        callback.invoke(new Resource.Error<List<CatalogItem>>(error.getMessage() == null ? "" : error.getMessage(), true, null, false));
                    }
                });
        return null;
    }
}
