package api;

import com.evsanor.pressreader.android.core.Service;

/**
 * One request to a service's server: its type, its body and the service it goes to (null for
 * requests not tied to a service). RequestCache keys cached responses on these three.
 */
public class Request {
    public final String requestType;
    public final String requestBody;
    public final Service service;

    /**
     * Nothing is checked here, so any of the three fields may arrive null.
     */
    public Request(String requestType, String requestBody, Service service) {
        this.requestType = requestType;
        this.requestBody = requestBody;
        this.service = service;
    }
}
