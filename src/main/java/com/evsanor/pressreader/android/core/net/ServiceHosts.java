package com.evsanor.pressreader.android.core.net;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import okhttp3.HttpUrl;

/**
 * The server that a service's requests go to, as host[:port]: services on one server answer or
 * fail together.
 */
public final class ServiceHosts {
    private ServiceHosts() {
    }

    /** The server of the service's url (its preferred url first), else of the app's base url. */
    public static String getHost(Service service) {
        String url = null;
        if (service != null) {
            // This picks the url the same way ServiceRequest.buildUrl does, so the key names the
            // server that requests actually reach.
            url = TextUtils.isEmpty(service.preferredUrl) ? service.url : service.preferredUrl;
        }
        if (TextUtils.isEmpty(url)) {
            url = ServiceEndpoints.getBaseUrl();
        }
        HttpUrl parsed = HttpUrl.parse(ServiceRequest.httpScheme(url));
        return parsed == null ? url : parsed.host() + ":" + parsed.port();
    }
}
