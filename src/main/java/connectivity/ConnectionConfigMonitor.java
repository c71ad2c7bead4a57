package connectivity;

import app.config2.AppConfig;

/**
 * Watches the connection settings that the app's configuration gives.
 */
public final class ConnectionConfigMonitor {
    public final AppConfig config;

    public ConnectionConfigMonitor(AppConfig config) {
        this.config = config;
    }
}
