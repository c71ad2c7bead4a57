package app.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Facts about this installation that go into every request's client-info block: the app and
 * device versions, a key made once per install, the client number and the name of the service
 * the build uses by default.
 */
public final class GeneralInfo {
    public static final String PREFERENCES_NAME = "general_info";

    /**
     * The app's version name.
     */
    public final String version;
    /**
     * The app's version code, as text.
     */
    public final String appVersion;
    public final String manufacturer;
    public final String model;
    /**
     * Random key made on the first run and kept in the "general_info" preferences under
     * "install_key", so it stays the same until the app data is cleared.
     */
    public final String installKey;
    /**
     * Service that counts as the default one; ServiceRepository compares names to it ignoring
     * case.
     */
    public final String defaultServiceName;
    /**
     * Number the server gave this client, kept under "client_number"; empty until one is stored.
     */
    public String clientNumber;
    public final String deviceUserName;
    public final String networkOperatorName;

    public GeneralInfo(String version, String appVersion, String manufacturer, String model, String installKey,
                       String defaultServiceName, String clientNumber, String deviceUserName, String networkOperatorName) {
        this.version = version;
        this.appVersion = appVersion;
        this.manufacturer = manufacturer;
        this.model = model;
        this.installKey = installKey;
        this.defaultServiceName = defaultServiceName;
        this.clientNumber = clientNumber;
        this.deviceUserName = deviceUserName;
        this.networkOperatorName = networkOperatorName;
    }

    /**
     * Reads the values from the package, the device and the "general_info" preferences.
     */
    public GeneralInfo(Context context, String defaultServiceName) {
        // The arguments are positional and must follow the field constructor's order; the client
        // number is "" until one is stored.
        this(versionName(context), versionCode(context), Build.MANUFACTURER, Build.MODEL, installKey(context),
                defaultServiceName, preferences(context).getString("client_number", ""), deviceName(context),
                operatorName(context));
    }

    /**
     * Keeps a new client number for later runs as well as this one.
     */
    public void setClientNumber(Context context, String clientNumber) {
        this.clientNumber = clientNumber;
        // The field changes at once; apply() writes the file in the background.
        preferences(context).edit().putString("client_number", clientNumber).apply();
    }

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized on the class, so two first-run callers in one process cannot each make and
     * store a different key.
     */
    public static synchronized String installKey(Context context) {
        SharedPreferences preferences = preferences(context);
        String key = preferences.getString("install_key", null);
        // An empty stored key counts as missing and is replaced.
        if (TextUtils.isEmpty(key)) {
            key = UUID.randomUUID().toString();
            preferences.edit().putString("install_key", key).apply();
        }
        return key;
    }

    public static String versionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Empty, never null, when the package info or its version name can't be read.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String versionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // The code becomes text, e.g. 42 gives "42"; empty when the package info can't be read.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers treat null as unknown and fall back to empty text.
            return null;
        }
    }

    /**
     * The name the user gave the device, or the model when none is set.
     */
    public static String deviceName(Context context) {
        // The setting may be absent or empty; then the model stands in.
        String name = Settings.Global.getString(context.getContentResolver(), "device_name");
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    /**
     * The mobile network's operator name; empty without telephony.
     */
    public static String operatorName(Context context) {
        // Without a telephony service the manager is null and the name is empty.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
