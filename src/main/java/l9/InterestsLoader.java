/*
 * Builds a paged interests request for a service and maps the answer to search suggestions. The
 * config sets the page size and the shortest query that is sent.
 */
package l9;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.List;

import b3.InterestsConfig;
import cd.InterestsResponseMapper;
import io.reactivex.Single;
import search.SearchSuggestion;

/**
 * Loads interests from the service's personalization api:
 * GET personalization/v1/tags/search?offset=O&limit=L[&query=Q] answers {"Items":[{"Id","Name"}...]}
 * (a query shorter than the config's minimum lists the interests without searching).
 */
public final class InterestsLoader {
    public final Object config;

    public InterestsLoader(InterestsConfig config) {
        this.config = config;
    }

    public Single<List<SearchSuggestion>> searchInterests(Service service, String query, int page) {
        InterestsConfig interestsConfig = (InterestsConfig) config;
        ApiRequest request = new ApiRequest(service, "personalization/v1/tags/search");
        // Pages start at zero, so with a limit of 20, page 2 asks for offset 40.
        request.uriBuilder.appendQueryParameter("offset", String.valueOf(page * interestsConfig.limit));
        request.uriBuilder.appendQueryParameter("limit", String.valueOf(interestsConfig.limit));
        // The trimmed query is sent only when it reaches the minimum length. A null or too short
        // query adds no query parameter.
        if (query != null && query.trim().length() >= interestsConfig.minQueryLength) {
            request.uriBuilder.appendQueryParameter("query", query.trim());
        }
        return request.get().map(new InterestsResponseMapper(this, 0));
    }
}
