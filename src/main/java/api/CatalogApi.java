package api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import profiles.UserProfile;

/**
 * Requests of the service's catalog (JSON, under the service's url).
 */
public final class CatalogApi {
    /**
     * The featured list is read from this path under the service's url; featuredRequest is the
     * only place that uses it.
     */
    public static final String FEATURED_PATH = "catalog/v1/featured";
    public static final String PROFILE_PATH = "v1/profiles/current";

    private static final Gson GSON = new Gson();

    private CatalogApi() {
    }

    /**
     * The request for the featured publications, at most limit of them (no limit when null).
     */
    public static ServiceRequest featuredRequest(Service service, Integer limit) {
        ServiceRequest request = new ServiceRequest(service, FEATURED_PATH);
        if (limit != null) {
            // The limit goes out only when given. With null, no limit parameter is sent at all.
            request.uriBuilder.appendQueryParameter("limit", limit.toString());
        }
        return request;
    }

    /**
     * The featured publications of the service, read into the response type. Runs on the
     * subscriber's scheduler.
     */
    public static Single<FeaturedContentRecommendedResponse> featured(Service service, Integer limit) {
        return featuredRequest(service, limit).get().map(new Function<JsonElement, FeaturedContentRecommendedResponse>() {
            @Override
            public FeaturedContentRecommendedResponse apply(JsonElement element) {
                // A JSON null answer, or one Gson reads as null, still yields an empty response.
                // An RxJava 2 map must never return null.
                FeaturedContentRecommendedResponse response = element.isJsonNull() ? null
                        : GSON.fromJson(element, FeaturedContentRecommendedResponse.class);
                return response != null ? response : new FeaturedContentRecommendedResponse();
            }
        });
    }

    /**
     * The featured publications of the service as catalog items, each with the date of its
     * latest issue (the titles of the publisher's home); they are kept in the app's data
     * repository too. Runs on the subscriber's scheduler.
     */
    public static Single<java.util.List<com.evsanor.pressreader.android.core.catalog.CatalogItem>> featuredItems(final Service service) {
        return featuredRequest(service, null).get().map(element -> {
            java.util.List<com.evsanor.pressreader.android.core.catalog.CatalogItem> items = new java.util.ArrayList<>();
            // An answer that is not an object, or has no "items", gives an empty list. Each item
            // must be a JSON object, or getAsJsonObject throws and the Single fails.
            if (element.isJsonObject() && element.getAsJsonObject().has("items")) {
                for (JsonElement item : element.getAsJsonObject().getAsJsonArray("items")) {
                    items.add(PublicationRequests.parseItem(item.getAsJsonObject(), service));
                }
            }
            // The repository is filled only when the app's services and repository exist.
            // Otherwise the items are just returned.
            if (app.di.AppServices.getInstance() != null && app.di.AppServices.getInstance().getDataRepository() != null) {
                app.di.AppServices.getInstance().getDataRepository().putAll(items);
            }
            return items;
        });
    }

    /**
     * The user's reading profile on the service, whose id keys the profile's collections; the query,
     * when not empty, goes along as q. Runs on the subscriber's scheduler.
     */
    public static Single<UserProfile> load(Service service, String query) {
        ServiceRequest request = new ServiceRequest(service, PROFILE_PATH);
        request.requiresAuth = true;
        // An empty query is left out, just like a null one.
        if (query != null && !query.isEmpty()) {
            request.uriBuilder.appendQueryParameter("q", query);
        }
        return request.get().map(new Function<JsonElement, UserProfile>() {
            @Override
            public UserProfile apply(JsonElement element) {
                // Anything but a JSON object gives an empty profile, so subscribers never receive
                // null.
                UserProfile profile = element.isJsonObject() ? GSON.fromJson(element, UserProfile.class) : null;
                return profile != null ? profile : new UserProfile();
            }
        });
    }
}
