package display;

/**
 * Screen sizes under the name the home screens use.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * Delegates to DisplayUtils, so both names always give the same answer.
     */
    public static boolean isTablet() {
        return DisplayUtils.isTablet();
    }

    public static int dpToPx(int dp) {
        return DisplayUtils.dpToPx(dp);
    }
}
