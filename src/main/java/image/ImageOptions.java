package image;

/**
 * How an asked image is shaped.
 */
public final class ImageOptions {

    private ImageOptions() {
    }

    /** None keeps the image as it is; Crop fills the size asked. */
    public enum Mode {
        None,
        /**
         * Crop may cut the image's edges to fill the size asked.
         */
        Crop
    }
}
