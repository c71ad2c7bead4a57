/*
 * Turns each service into a lazy load of its catalog categories. Nothing is requested until the
 * returned Single is subscribed, and each run refills the one shared result list and emits that
 * list itself, not a copy.
 */
package loaders;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;
import java.util.concurrent.Callable;

import api.PublicationRequests;
import catalog.browse.NewspaperListLoader;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import model.ArticleCategory;

/**
 * Loads the categories of the service's catalog into the list the loader's success handler reads.
 */
public final class ResultCollector implements Function<Service, Single<List<ArticleCategory>>> {
    public final List<ArticleCategory> result;
    public final NewspaperListLoader loader;

    public ResultCollector(List<ArticleCategory> result, NewspaperListLoader loader) {
        this.result = result;
        this.loader = loader;
    }

    @Override
    public Single<List<ArticleCategory>> apply(final Service service) {
        return Single.fromCallable(new Callable<List<ArticleCategory>>() {
            @Override
            public List<ArticleCategory> call() throws Exception {
                List<ArticleCategory> categories = PublicationRequests.loadCategories(service);
                // Clear and addAll run as one step under the list's lock. A failing request throws
                // before this point, so the old contents stay and the Single fails.
                synchronized (result) {
                    result.clear();
                    result.addAll(categories);
                }
                return result;
            }
        });
    }
}
