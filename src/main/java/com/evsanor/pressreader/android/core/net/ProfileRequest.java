package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * A JSON request for a part of the signed-in user's profile (e.g. "profile/ExternalSystems") on
 * the service's server. build() finishes the request; parseWith runs it (GET) and maps the answer.
 */
public class ProfileRequest extends ApiRequest {

    public ProfileRequest(Service service, String path) {
        super(service, path);
        // Profile parts belong to the signed-in user, so every profile request is marked as
        // needing a signed-in service.
        requiresAuth = true;
    }

    /**
     * This changes nothing and returns the same request, so calls can chain before parseWith.
     */
    public ProfileRequest build() {
        return this;
    }

    /** Runs the request when subscribed and maps the JSON answer with parser. */
    public <T> Single<T> parseWith(Function<? super JsonElement, ? extends T> parser) {
        return get().map(parser);
    }
}
