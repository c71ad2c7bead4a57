package settings;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppServices;

/**
 * A setting that the app keeps for each service in its preferences: the title that the service's
 * home shows (its cid), null until one is chosen.
 */
public final class ServiceSettings {
    public final String key;

    private ServiceSettings(String key) {
        this.key = key;
    }

    public static ServiceSettings of(Service service) {
        // One preference key per service id. For example, id 7 gives "service_selected_cid_7".
        return new ServiceSettings("service_selected_cid_" + service.getId());
    }

    public Object getValue() {
        // Read from the network manager's preferences, not the user settings' preferences. Null
        // until a cid has been stored.
        return AppServices.getInstance().getNetworkManager().preferences.getString(key, null);
    }
}
