package image;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

/**
 * A request of a title's cover: the title (cid and issue date), the size and how it is shaped.
 */
public final class ImageRequest {
    public final NewspaperInfo newspaper;
    public ImageSize size;
    /**
     * Starts as None, so a request that never sets a mode keeps None.
     */
    public ImageOptions.Mode mode = ImageOptions.Mode.None;

    public ImageRequest(NewspaperInfo newspaper) {
        this.newspaper = newspaper;
    }
}
