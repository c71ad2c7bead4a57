package settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The ids the app sends with its device to the services that accept them: vendorId is made once
 * per installation and kept; advertisingId is the device's advertising id once it has been read
 * (empty until then).
 */
public class DeviceIdentifiers {
    public static final String KEY_VENDOR_ID = "vendor_id";
    public static final String KEY_ADVERTISING_ID = "advertising_id";

    public final SharedPreferences preferences;
    public final String vendorId;
    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    public volatile String advertisingId;

    public DeviceIdentifiers(Context context, String preferencesName) {
        this.preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        String stored = preferences.getString(KEY_VENDOR_ID, null);
        // Only the first run of an installation makes a vendor id. Later runs read the stored one,
        // so the id stays the same until the app's data is cleared.
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_VENDOR_ID, stored).apply();
        }
        this.vendorId = stored;
        this.advertisingId = preferences.getString(KEY_ADVERTISING_ID, "");
    }

    /** What the app's web requests identify it with (the user settings' userAgent). */
    public String getUserAgent() {
        return app.di.AppServices.getInstance().getUserSettings().userAgent;
    }

    /** Keeps the advertising id read from the device. */
    public void setAdvertisingId(String advertisingId) {
        // Null is kept as empty, so advertisingId is never null, as when it is read back at start.
        this.advertisingId = advertisingId == null ? "" : advertisingId;
        preferences.edit().putString(KEY_ADVERTISING_ID, this.advertisingId).apply();
    }
}
