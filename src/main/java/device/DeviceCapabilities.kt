package device

import android.content.Context
import android.os.Build

/**
 * What the platform the app runs on allows.
 */
object DeviceCapabilities {

    /**
     * True when the app runs as an instant app (not installed). The platform reports this from
     * Android 8.0 (API 26); older versions give false.
     */
    @JvmStatic
    fun isInstantApp(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.packageManager.isInstantApp
}
