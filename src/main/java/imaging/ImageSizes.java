package imaging;

/**
 * Image sizes are asked for in steps of 50 pixels, so that images of nearly equal sizes are
 * served once and cached.
 */
public final class ImageSizes {
    private ImageSizes() {
    }

    /** The size rounded up to the next step; 0 and below stay as they are. */
    public static int normalize(int size) {
        if (size <= 0) {
            return size;
        }
        // Integer division rounds up to the next step: 1 gives 50, 50 stays 50, and 51 gives 100.
        return ((size + 49) / 50) * 50;
    }
}
