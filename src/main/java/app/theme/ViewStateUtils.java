package app.theme;

import android.content.res.Resources;

/**
 * Screen and view-state helpers shared by the screens.
 */
public final class ViewStateUtils {
    private ViewStateUtils() {
    }

    /**
     * Tablets are screens whose shorter side is at least 600dp.
     */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
