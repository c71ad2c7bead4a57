package settings;

import android.content.Context;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import app.config2.AppConfig;
import connection.ConnectionInfo;

/**
 * The web service addresses of the selected server mode (on the main and the alternate host) and
 * the client's identity sent to the service.
 */
public class ServerConfig {
    public static final int PROTOCOL_VERSION = 1;

    public final String serviceUrl;
    public final String alternateServiceUrl;
    public final String clientName;
    public final String clientVersion;
    public final String brand;
    public final String deviceType;
    public final String storeName;
    public final String platform;

    /**
     * Reads the server paths that AppServices set up, so it must be built after them.
     */
    public ServerConfig(Context context) {
        String path = ServiceEndpoints.getServerPath();
        // Both addresses end with a slash so that relative service paths can be appended to them.
        serviceUrl = ServiceEndpoints.host + path + "/";
        alternateServiceUrl = ServiceEndpoints.ALTERNATE_HOST + path + "/";
        clientName = context.getString(R.string.app_name);
        clientVersion = ConnectionInfo.from(context).versionName;
        brand = AppConfig.appName;
        // The smallest width does not change with rotation, so a device is always the same type. A
        // smallest width of 600dp or more counts as a tablet.
        deviceType = context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "Tablet" : "Phone";
        storeName = "GooglePlay";
        platform = "Android";
    }

    public int getProtocolVersion() {
        return PROTOCOL_VERSION;
    }
}
