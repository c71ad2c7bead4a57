package app.reading;

import app.di.AppServices;

/**
 * Text sizes of the reading screens under the user's text scale (-3..3): each step makes the text
 * 10% larger or smaller, so 18sp at step 2 is 21.6sp.
 */
public final class FontSizes {
    private FontSizes() {
    }

    public static float factor() {
        // A text scale of 0 gives a factor of 1; -3 gives 0.7 and 3 gives 1.3. The scale is read
        // again on every call.
        return 1f + 0.1f * AppServices.getInstance().getNetworkManager().getTextScale();
    }

    public static float scale(int sp) {
        return sp * factor();
    }

    public static float scaled(int sp) {
        return scale(sp);
    }
}
