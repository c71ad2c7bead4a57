package settings;

import android.content.Context;

import com.evsanor.calgarysun.market2.R;

import connection.ConnectionInfo;

/**
 * The user's settings of the app; userAgent is what web requests identify the app with: app name
 * and version (e.g. "Calgary_Sun/1.2"), then the system's HTTP agent.
 */
public class UserSettings {
    public final String userAgent;

    public UserSettings(Context context) {
        String version = ConnectionInfo.from(context).versionName;
        String systemAgent = System.getProperty("http.agent");
        String appAgent = context.getString(R.string.app_name).replace(' ', '_') + (version.isEmpty() ? "" : "/" + version);
        this.userAgent = systemAgent != null && !systemAgent.isEmpty() ? appAgent + " " + systemAgent : appAgent;
    }
}
