package splash;

import android.content.Context;

/**
 * The splash of the start, in its context.
 */
public final class SplashFragment {
    public final Context context;

    public SplashFragment(Context context) {
        this.context = context;
    }
}
