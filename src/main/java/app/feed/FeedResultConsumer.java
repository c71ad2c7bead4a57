package app.feed;

import java.util.List;

import app.core.Resource;
import app.util.ServiceAccess;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

/**
 * The feed's headlines arrived: they become the repository's state (and are kept for the service
 * on success), and the callback gets them.
 */
@SuppressWarnings("rawtypes")
public final class FeedResultConsumer implements Consumer<Resource<List<String>>> {
    public final Function1 callback;
    public final FeedRepository repository;

    public FeedResultConsumer(Function1 callback, FeedRepository repository) {
        this.callback = callback;
        this.repository = repository;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Resource<List<String>> result) {
        // Both states take the result, whether it is an error or not.
        repository.feedState = result;
        repository.itemsState = result;
        // Only a success is cached, so an error never replaces the headlines kept for the service.
        if (result instanceof Resource.Success && ServiceAccess.getService() != null) {
            repository.cache.put(ServiceAccess.getService().getName(), result.getData());
        }
        // Runs last, so the callback sees the repository already updated.
        callback.invoke(result);
    }
}
