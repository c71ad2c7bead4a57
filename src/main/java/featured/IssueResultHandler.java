/*
 * One class serves as both the success and the error consumer of a featured content subscription,
 * with the kind given at construction telling which. Both paths write cache.contentResource before
 * running the callback.
 */
package featured;

import java.util.List;

import app.core.Resource;
import app.handlers.Logger;
import app.issuesearch.FeaturedContent;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function0;

/**
 * The end of a featured content load: kind 0 stores the content, kind 1 the failure; either way the
 * callback runs so the hub is built again.
 */
public final class IssueResultHandler implements Consumer<Object> {
    public final FeaturedCache cache;
    public final Function0<?> callback;
    public final int kind;

    public IssueResultHandler(FeaturedCache cache, Function0<?> callback, int kind) {
        this.cache = cache;
        this.callback = callback;
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object value) {
        if (kind == 0) {
            List<FeaturedContent> content = (List<FeaturedContent>) value;
            cache.contentResource = new Resource.Success<>(content);
            FeaturedContent.rememberDocuments(content);
        } else {
            // Any kind other than 0 treats the value as a Throwable.
            Throwable error = (Throwable) value;
            Logger.error("FeaturedCache", error);
            // The earlier data is carried into the Error, so content loaded before stays shown; a
            // null message becomes an empty string.
            cache.contentResource = new Resource.Error<>(error.getMessage() == null ? "" : error.getMessage(), true,
                    cache.contentResource.getData(), false);
        }
        // A null callback is allowed; the cache is still updated.
        if (callback != null) {
            callback.invoke();
        }
    }
}
