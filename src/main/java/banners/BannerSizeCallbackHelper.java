package banners;

import android.content.Context;

/**
 * Remembers the size of the banners a feed shows, so rows below them can make room.
 */
public class BannerSizeCallbackHelper {
    public final Context context;
    public int width;
    public int height;

    public BannerSizeCallbackHelper(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    /**
     * Both sizes are overwritten as given; zero is kept like any other value.
     */
    public void onSize(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
    }
}
