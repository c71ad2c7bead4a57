package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

import io.reactivex.Single;
import json.JsonArrays;

/**
 * Page sets: pages of an issue the user saves together (JSON, under the service's url): POST
 * v1/pagesets {issueId, pages} makes one (answered {id}); PUT v1/pagesets/{id}/collections sets the
 * collections it is in.
 */
public final class PageSetsApi {
    private PageSetsApi() {
    }

    public static Single<JsonElement> createPageSet(Service service, String issueId, Set<Integer> pages) {
        JsonObject body = new JsonObject();
        body.addProperty("issueId", issueId);
        // Pages come in a set, so each page number goes into the array only once.
        body.add("pages", JsonArrays.fromIntegers(pages));
        ServiceRequest request = new ServiceRequest(service, "v1/pagesets").setBody(body);
        // Without an activation number on the service, the request fails with 401 before anything
        // is sent.
        request.requiresAuth = true;
        return request.post();
    }

    /**
     * The page set id comes before the service here, unlike createPageSet. The body is sent as
     * given.
     */
    public static Single<JsonElement> updateCollections(String pageSetId, Service service, JsonObject body) {
        ServiceRequest request = new ServiceRequest(service, "v1/pagesets/" + pageSetId + "/collections").setBody(body);
        request.requiresAuth = true;
        return request.put();
    }
}
