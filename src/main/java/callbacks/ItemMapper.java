package callbacks;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import api.PublicationRequests;
import app.search.PublicationsHubViewModel;
import featured.FeaturedCache;
import io.reactivex.functions.Function;

/**
 * Two mappers of the explore hub. Made with a FeaturedCache it reads a hot spot's answer: the name
 * of the hot spot goes to the cache and the items array is the result. Made with the hub's view
 * model it maps a service to the reload of its recommended titles (the pull to refresh of the hub).
 */
@SuppressWarnings("rawtypes")
public final class ItemMapper implements Function {
    public final FeaturedCache cache;
    public final PublicationsHubViewModel hub;

    /**
     * Hot-spot mapping: apply expects a JsonElement and returns a JsonArray.
     */
    public ItemMapper(FeaturedCache cache) {
        this.cache = cache;
        this.hub = null;
    }

    /**
     * Hub mapping: apply expects a Service and returns an Observable.
     */
    public ItemMapper(PublicationsHubViewModel hub) {
        this.cache = null;
        this.hub = hub;
    }

    @Override
    public Object apply(Object value) {
        // A non-null cache selects the hot-spot mapping; otherwise the value must be a Service.
        if (cache != null) {
            JsonElement answer = (JsonElement) value;
            if (answer != null && answer.isJsonObject()) {
                JsonObject object = answer.getAsJsonObject();
                // A missing or null name keeps whatever name the cache held before.
                if (object.has("name") && !object.get("name").isJsonNull()) {
                    cache.hotSpotName = object.get("name").getAsString();
                }
            }
            // The items array is read even when the answer is not an object.
            JsonArray items = PublicationRequests.array(answer);
            return items;
        }
        Service service = (Service) value;
        // Featured mode with an empty filter string, sorted in featured order.
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.Featured, "");
        filter.setService(service);
        filter.setSortType(NewspaperFilter.SortType.FeaturedOrder);
        return PublicationRequests.publications(service, filter).toObservable();
    }
}
