package ce;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the server url that XML requests go to when the service has none of its own. The urls of
 * the known server keys can be resolved in the background: while that runs, isRunning() is true
 * and callers wait on this object; finish() stores the urls and wakes them. A key with no stored
 * url goes to the base url of the selected server mode (ServiceEndpoints).
 */
public class UrlProvider {
    /**
     * Urls stored by finish() or setUrl(), by server key; guarded by this object's lock like
     * running.
     */
    private final Map<String, String> urls = new HashMap<>();
    private boolean running;

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * Marks the provider as resolving; requests that need a url wait until finish().
     */
    public synchronized void start() {
        running = true;
    }

    /**
     * Stores the resolved urls (key to url) and wakes the waiting requests.
     */
    public synchronized void finish(Map<String, String> resolved) {
        // A null map still ends the running state and wakes the waiters, so a failed resolve does
        // not leave them blocked.
        if (resolved != null) {
            urls.putAll(resolved);
        }
        running = false;
        // notifyAll, because several requests can be waiting on this object at once.
        notifyAll();
    }

    public synchronized void setUrl(String key, String url) {
        urls.put(key, url);
    }

    /**
     * The url stored for the key, else the base url of the selected server mode.
     */
    public synchronized String resolveUrl(String key) {
        String url = urls.get(key);
        // An empty stored url counts as none, so setUrl(key, "") also falls back to the base url.
        return !TextUtils.isEmpty(url) ? url : ServiceEndpoints.getBaseUrl();
    }
}
