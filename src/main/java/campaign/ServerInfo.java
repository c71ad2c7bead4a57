package campaign;

import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import config.ImageServer;
import io.reactivex.Observable;

/**
 * Where the campaign page's images live: relative image paths of a campaign are resolved against
 * the web service's base url.
 */
public class ServerInfo extends ImageServer {

    public ServerInfo(String baseUrl) {
        super(baseUrl);
    }

    /** The current server, once (the base url of the selected server). */
    public static Observable<ServerInfo> observe() {
        // fromCallable reads the base url on each subscription, not when observe is called.
        return Observable.fromCallable(() -> new ServerInfo(ServiceEndpoints.getBaseUrl()));
    }
}
