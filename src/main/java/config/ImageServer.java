package config;

/**
 * The server that serves the service's images; paths of images are resolved against baseUrl.
 */
public class ImageServer {
    /**
     * Set once in the constructor and never changed.
     */
    public final String baseUrl;

    public ImageServer(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
