package image;

/**
 * The size an image is asked for, in pixels; 0 leaves a side to the image's own proportions.
 */
public final class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A size of this width; the height follows the image. */
    public static ImageSize fromWidth(int width) {
        // Negative widths become 0, so fromWidth(-5) gives 0 by 0 and leaves both sides to the
        // image.
        return new ImageSize(Math.max(width, 0), 0);
    }
}
