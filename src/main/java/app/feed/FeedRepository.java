/*
 * Loads the headlines of a service's feed as a Single that runs on the io scheduler, delivers on
 * the main thread and never fails. A failed request, or an exception while reading the answer,
 * arrives as Resource.Error carrying the headlines cached for that service. loadFeed only reads
 * cache. FeedResultConsumer, given the result, sets feedState and itemsState to it and on success
 * stores the list under the current service's name, so the fallback for a later failure comes from
 * an earlier success.
 */
package app.feed;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.PublicationRequests;
import app.core.Resource;
import app.core.ResourceReader;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The news feed of a publisher's home (its publications' RSS feed): the headlines the service
 * gathers from it (GET catalog/v1/feed, {"items":[{"title":...,"link":...}]}), kept per service.
 */
public final class FeedRepository {
    public final ResourceReader resources;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Keyed by Service.getName(); a successful load replaces the service's whole list.
     */
    public final Map<String, List<String>> cache = new HashMap<>();
    public Resource<List<String>> feedState = new Resource.Idle<>();
    public Resource<List<String>> itemsState = new Resource.Idle<>();

    public FeedRepository(ResourceReader resources) {
        this.resources = resources;
    }

    /**
     * The headlines of the service's feed, delivered on the main thread; a failed load gives an
     * error value (with the headlines loaded before) rather than failing.
     */
    public Single<Resource<List<String>>> loadFeed(final Service service) {
        final String key = service.getName();
        // Read once when loadFeed is called, not when the Single runs or fails, so a list stored
        // in between is not the fallback; null when the service has nothing cached.
        final List<String> previous = cache.get(key);
        return PublicationRequests.request(service, "catalog/v1/feed").get()
                .map(new Function<JsonElement, Resource<List<String>>>() {
                    @Override
                    public Resource<List<String>> apply(JsonElement answer) {
                        List<String> headlines = new ArrayList<>();
                        // Example: [{"title":"A"},"B",{"title":null},{"link":"x"}] gives
                        // ["A","B"]: objects without a non-null title, JSON nulls and nested
                        // arrays add nothing.
                        for (JsonElement element : PublicationRequests.array(answer)) {
                            if (element.isJsonObject()) {
                                JsonObject object = element.getAsJsonObject();
                                if (object.has("title") && !object.get("title").isJsonNull()) {
                                    // A title that is not a primitive can make getAsString throw;
                                    // such an exception also ends in the Error value below.
                                    headlines.add(object.get("title").getAsString());
                                }
                            } else if (element.isJsonPrimitive()) {
                                headlines.add(element.getAsString());
                            }
                        }
                        return new Resource.Success<>(headlines);
                    }
                })
                .onErrorReturn(new Function<Throwable, Resource<List<String>>>() {
                    @Override
                    public Resource<List<String>> apply(Throwable error) {
                        // A null message becomes an empty string, so the Error always carries
                        // text.
                        return new Resource.Error<>(error.getMessage() == null ? "" : error.getMessage(), true, previous, false);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
