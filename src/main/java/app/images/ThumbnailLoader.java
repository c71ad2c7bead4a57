package app.images;

/**
 * The service images (see ServiceImages) under the name the premium and filter screens use,
 * with the ways a thumbnail may be shown.
 */
public class ThumbnailLoader extends ServiceImages {

    /**
     * Ways of showing a thumbnail; the enum holds nothing beyond its names.
     */
    public enum Mode {
        None,
        Crop,
        Fit
    }
}
