package display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Sizes of the screen: dp to pixels on the system's density, the screen size in pixels and whether
 * the screen is a tablet's.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * Uses the system's density rather than a context's and rounds to the nearest pixel, e.g. 10
     * dp at density 1.5 gives 15 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The size of the default display in pixels. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // When the window service is not available, the size comes from the context's display
        // metrics instead.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getSize(size);
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size.set(metrics.widthPixels, metrics.heightPixels);
        }
        return size;
    }

    /** A screen whose shorter side is at least 600 dp. */
    public static boolean isTablet() {
        // For example, a phone whose shorter side is 360 dp is not a tablet.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
