package api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Requests of the service's catalog (JSON, under the service's url).
 */
public final class CatalogApi {
    public static final String FEATURED_PATH = "catalog/v1/featured";

    private static final Gson GSON = new Gson();

    private CatalogApi() {
    }

    /**
     * The request for the featured publications, at most limit of them (no limit when null).
     */
    public static ServiceRequest featuredRequest(Service service, Integer limit) {
        ServiceRequest request = new ServiceRequest(service, FEATURED_PATH);
        if (limit != null) {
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
                FeaturedContentRecommendedResponse response = element.isJsonNull() ? null
                        : GSON.fromJson(element, FeaturedContentRecommendedResponse.class);
                return response != null ? response : new FeaturedContentRecommendedResponse();
            }
        });
    }
}
