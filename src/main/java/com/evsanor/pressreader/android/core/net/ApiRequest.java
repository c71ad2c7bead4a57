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

    /**
     * The XML content of the request as its callers build it; when set, it is what goes inside
     * the envelope's request element (it hides the JSON body of ServiceRequest, which JSON
     * requests set through setBody).
     */
    public String body;
    /** Whether an answer to this request may be kept and reused; purchases turn it off. */
    public boolean cacheable = true;

    /**
     * The request content for the service: the request is bound to the service, whose sign-in the
     * envelope carries, and the content is returned as it goes inside the request element.
     */
    public String buildBody(Service service, String content) {
        this.service = service;
        return content == null ? "" : content;
    }

    @Override
    public String getContent() {
        return body != null ? body : super.getContent();
    }
}
