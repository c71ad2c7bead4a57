package model;

import com.evsanor.pressreader.android.core.Service;

import accounts.ServiceStates;
import app.account.UserStateLoader;

/**
 * Readies a service before what depends on its account is read: its user state is loaded once.
 * Blocks, so it runs off the main thread.
 */
public final class ServiceInitializer {
    private ServiceInitializer() {
    }

    public static void init(Service service) {
        // Loads only when no user state exists yet, so later calls do nothing. A null service is
        // ignored. The load blocks the calling thread.
        if (service != null && ServiceStates.getUserState(service) == null) {
            UserStateLoader.load(service);
        }
    }
}
