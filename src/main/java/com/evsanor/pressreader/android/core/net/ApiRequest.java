package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;

/**
 * A service request under the name the API callers use: a JSON request for a path (optionally
 * under an explicit base url), or an XML request of a type.
 */
public class ApiRequest extends ServiceRequest {
    public ApiRequest(Service service, String path) {
        super(service, path);
    }

    public ApiRequest(String baseUrl, Service service, String path) {
        super(baseUrl, service, path);
    }

    public ApiRequest(String type, boolean anonymous, boolean withClientInfo) {
        super(type, anonymous, withClientInfo);
    }
}
