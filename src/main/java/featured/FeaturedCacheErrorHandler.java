package featured;

import app.core.Resource;
import app.handlers.Logger;
import io.reactivex.functions.Consumer;

/**
 * A failed featured load: kind 0 fails the featured content, kind 1 the featured publications; the
 * data loaded before is kept.
 */
public final class FeaturedCacheErrorHandler implements Consumer<Throwable> {
    public final FeaturedCache cache;
    public final int kind;

    public FeaturedCacheErrorHandler(FeaturedCache cache, int kind) {
        this.cache = cache;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Logger.error("FeaturedCache", error);
        String message = error.getMessage() == null ? "" : error.getMessage();
        // Any kind other than 0 counts as the publications load.
        if (kind == 0) {
            // The data loaded before is carried into the Error, so the row can keep showing it.
            cache.contentResource = new Resource.Error<>(message, true, cache.contentResource.getData(), false);
        } else {
            cache.publicationsResource = new Resource.Error<>(message, true, cache.publicationsResource.getData(), false);
        }
    }
}
