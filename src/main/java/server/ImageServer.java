package server;

import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

/**
 * The server of the service's images (mastheads, pages): config is where it is, the selected web
 * service's base url.
 */
public final class ImageServer {
    public final config.ImageServer config;

    private ImageServer(config.ImageServer config) {
        this.config = config;
    }

    /** The image server of the selected web service. */
    public static ImageServer getInstance() {
        // The base url is read at every call, not kept, so each caller gets the url current at
        // that moment.
        return new ImageServer(new config.ImageServer(ServiceEndpoints.getBaseUrl()));
    }
}
