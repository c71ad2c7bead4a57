package gd;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import java.util.EnumMap;
import java.util.Map;

/**
 * The web services that books use, each under its own base url: the books catalog, the licensing
 * service (effective licences), the commerce service (checkout) and the content service (content
 * licences). A url given by the server configuration (setUrl) wins; otherwise each lives under the
 * current host, e.g. host + "books/".
 */
public enum Endpoints {
    BOOKS("books"),
    LICENSING("licensing"),
    PURCHASE("commerce"),
    CONTENT("content");

    /**
     * Shared by all constants and guarded by locking the map itself.
     */
    private static final Map<Endpoints, String> configured = new EnumMap<>(Endpoints.class);

    public final String pathName;

    Endpoints(String pathName) {
        this.pathName = pathName;
    }

    /**
     * The base url of the service, ending with "/"; null when the host is not known.
     */
    public String getUrl() {
        // A configured url wins over the host; one without a final "/" gets one.
        synchronized (configured) {
            String url = configured.get(this);
            if (!TextUtils.isEmpty(url)) {
                return url.endsWith("/") ? url : url + "/";
            }
        }
        // The host is read outside the lock. Host "h" and "h/" both give "h/books/" for BOOKS.
        String host = ServiceEndpoints.host;
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return (host.endsWith("/") ? host : host + "/") + pathName + "/";
    }

    /**
     * Sets the base url that the server configuration gives for the service; null or empty goes back
     * to the one under the current host.
     */
    public void setUrl(String url) {
        synchronized (configured) {
            // An empty url removes the entry instead of storing it, so getUrl falls back to the
            // host.
            if (TextUtils.isEmpty(url)) {
                configured.remove(this);
            } else {
                configured.put(this, url);
            }
        }
    }
}
