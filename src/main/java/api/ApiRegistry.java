package api;

import android.content.SharedPreferences;

/**
 * The web service address of the API: the production path, the app's preferences (where debug
 * settings are kept) and an optional custom address. One registry is shared by the process
 * (instance), created under the Companion lock.
 */
public final class ApiRegistry {
    public static final Companion Companion = new Companion();
    /**
     * Null until created. This class itself does not create it.
     */
    public static ApiRegistry instance;

    public final String productionUrl;
    public final SharedPreferences preferences;
    /**
     * May be null when no custom address is given.
     */
    public final String customUrl;

    public ApiRegistry(String productionUrl, SharedPreferences preferences, String customUrl) {
        this.productionUrl = productionUrl;
        this.preferences = preferences;
        this.customUrl = customUrl;
    }

    /**
     * The lock that guards the creation of the shared instance.
     */
    public static final class Companion {
        /**
         * Private, so the static Companion is the only instance and can serve as the lock.
         */
        private Companion() {
        }
    }
}
