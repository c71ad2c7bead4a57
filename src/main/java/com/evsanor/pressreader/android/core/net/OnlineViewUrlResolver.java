package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;

import okhttp3.HttpUrl;

/**
 * The address of a service's online (web) reader: the root of the server that the service's
 * requests go to.
 */
public final class OnlineViewUrlResolver {
    private OnlineViewUrlResolver() {
    }

    public static String resolve(Service service) {
        HttpUrl url = new ServiceRequest(service, "").buildUrl();
        // buildUrl gives null when no base url can be parsed.
        if (url == null) {
            throw new IllegalStateException("No server url for " + service);
        }
        return url.newBuilder().encodedPath("/").build().toString();
    }
}
