package model;

/**
 * A picture or file that the service keeps, by its url.
 */
public class MediaRef {
    /**
     * Set once; VideoRef builds on this class.
     */
    public final String url;

    public MediaRef(String url) {
        this.url = url;
    }
}
