/*
 * Keeps the context it was built with in one public final field.
 */
package notifications;

import android.content.Context;

/**
 * Gives the app's notifications.
 */
public class NotificationsProvider {
    public final Context context;

    public NotificationsProvider(Context context) {
        this.context = context;
    }
}
