/*
 * Chains a second call after a page set is created: used as a flatMap step, it takes the created
 * page set's "id" and passes it, with the stored service and body, to
 * PageSetsApi.updateCollections.
 */
package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * After a page set is made: puts it in the collections of body.
 */
public final class UpdateCollectionsStep implements Function<JsonElement, SingleSource<JsonElement>> {
    public final Service service;
    public final JsonObject body;

    public UpdateCollectionsStep(Service service, JsonObject body) {
        this.service = service;
        this.body = body;
    }

    @Override
    public Single<JsonElement> apply(JsonElement pageSet) {
        // An answer that is not a JSON object, or has no "id", throws here instead of giving a
        // Single.
        return PageSetsApi.updateCollections(pageSet.getAsJsonObject().get("id").getAsString(), service, body);
    }
}
