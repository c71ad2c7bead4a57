package args;

import android.os.Bundle;

/**
 * The arguments of a page of the home screen that the reader opens: the values it reads.
 */
public final class PageArgs {
    public final Bundle values = new Bundle();

    private PageArgs() {
    }

    /** Arguments of the home screen. */
    public static PageArgs create() {
        return new PageArgs();
    }

    public Bundle toBundle() {
        // Returns a copy, so changes the caller makes to it never reach values.
        return new Bundle(values);
    }
}
