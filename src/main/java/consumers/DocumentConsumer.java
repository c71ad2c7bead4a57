package consumers;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.Document;

import java.util.List;

import app.core.Resource;
import app.search.PublicationsHubViewModel;
import callbacks.DocumentListener;
import featured.FeaturedCache;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function0;

/**
 * Receives a featured load of the hub. Made with a FeaturedCache it stores the featured
 * publications and runs the callback that builds the hub again; made with the hub's view model it
 * hands a loaded document to its listener.
 */
@SuppressWarnings("rawtypes")
public final class DocumentConsumer implements Consumer {
    public final FeaturedCache cache;
    public final Function0<?> callback;
    public final PublicationsHubViewModel hub;
    public final DocumentListener listener;

    public DocumentConsumer(FeaturedCache cache, Function0<?> callback) {
        this.cache = cache;
        this.callback = callback;
        this.hub = null;
        this.listener = null;
    }

    public DocumentConsumer(PublicationsHubViewModel hub, DocumentListener listener) {
        this.cache = null;
        this.callback = null;
        this.hub = hub;
        this.listener = listener;
    }

    /**
     * The constructor used decides the branch; the cache path wins, and with neither cache nor
     * listener the value is dropped.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object value) {
        if (cache != null) {
            // A value that is not a List throws here; a list of other item types is not caught
            // until its elements are read.
            cache.publicationsResource = new Resource.Success<>((List<CatalogItem>) value);
            // The callback is optional; the cache is updated either way.
            if (callback != null) {
                callback.invoke();
            }
        } else if (listener != null) {
            // A value that is not a Document throws ClassCastException here.
            listener.onDocumentLoaded((Document) value);
        }
    }
}
