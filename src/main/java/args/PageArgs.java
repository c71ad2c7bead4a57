package args;

import android.os.Bundle;

/**
 * The arguments of a page that the reader opens: which screen (by class name; null for the home
 * screen) and the values it reads.
 */
public final class PageArgs {
    public final String screenClass;
    public final Bundle values = new Bundle();

    private PageArgs(String screenClass) {
        this.screenClass = screenClass;
    }

    /** Arguments of the home screen. */
    public static PageArgs create() {
        return new PageArgs(null);
    }

    public static PageArgs create(String screenClass) {
        return new PageArgs(screenClass);
    }

    public Bundle toBundle() {
        return new Bundle(values);
    }
}
