package thumbnails;

/**
 * The size a thumbnail is asked for in: a width in pixels (its height follows the page).
 */
public final class ThumbnailSize {
    public final int width;

    private ThumbnailSize(int width) {
        this.width = width;
    }

    public static ThumbnailSize ofWidth(int width) {
        return new ThumbnailSize(width);
    }
}
