package users;

import android.content.Context;

/**
 * The user store of the app, over its context.
 */
public class DefaultUserStore implements UserStore {
    /**
     * Errors reported here go to UserStore's default report, which logs them.
     */
    public final Context context;

    public DefaultUserStore(Context context) {
        this.context = context;
    }
}
