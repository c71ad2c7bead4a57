package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonObject;

/**
 * A JSON request with parameters sent as its body, e.g. auth/RecoverPassword with
 * {"logonName": ...}.
 */
public class JsonRequest extends ApiRequest {

    public JsonRequest(Service service, String path) {
        super(service, path);
    }

    /**
     * The params object becomes the whole request body, and a second call replaces it.
     */
    public JsonRequest setParams(JsonObject params) {
        setBody(params);
        return this;
    }
}
