package settings;

import android.content.Context;

import connection.ConnectionInfo;

/**
 * Facts about the installed app that the user's settings screens and start-up report, such as
 * its version name.
 */
public class UserPreferences {
    public final String versionName;

    public UserPreferences(Context context) {
        // Read once, when this object is built.
        this.versionName = ConnectionInfo.from(context).versionName;
    }
}
