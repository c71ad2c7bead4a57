package metrics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * Measures of the device and the app for analytics: screen size, app version and the user's
 * languages. [precision] is the number of decimals the screen size is rounded to.
 */
class DeviceMetrics(private val context: Context, private val precision: Int) {

    /**
     * Diagonal of the whole screen (system bars included) in inches, rounded half up to
     * [precision] decimals; for example 1080x2340 px at 400 dpi gives 6.44. 0 when the display
     * reports no density.
     */
    fun screenSize(): Double {
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        if (windowManager != null) {
            // getRealMetrics counts the system bars. The fallback below may leave them out and
            // give a smaller size.
            windowManager.defaultDisplay.getRealMetrics(metrics)
        } else {
            metrics.setTo(context.resources.displayMetrics)
        }
        // Without this, a zero density would divide by zero.
        if (metrics.xdpi <= 0f || metrics.ydpi <= 0f) {
            return 0.0
        }
        // Each axis uses its own density, since xdpi and ydpi can differ.
        val width = metrics.widthPixels / metrics.xdpi.toDouble()
        val height = metrics.heightPixels / metrics.ydpi.toDouble()
        val diagonal = Math.sqrt(width * width + height * height)
        // BigDecimal.valueOf rounds the double as it prints, so 6.435 gives 6.44 at precision 2.
        return BigDecimal.valueOf(diagonal).setScale(precision, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * The app's version name from its package, or "" when the package manager does not know it.
     */
    fun platformVersion(): String = try {
        // versionName can be null in the package info.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /**
     * The user's languages in order of preference, written as an Accept-Language header value:
     * the first without weight, the next ones with q falling by 0.1 down to 0.1, for example
     * "fr-CA,en-US;q=0.9".
     */
    fun acceptLanguage(): String {
        val locales = ArrayList<Locale>()
        val configuration = context.resources.configuration
        // From API 24 the configuration holds a list of locales; before that it holds only one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (i in 0 until configuration.locales.size()) {
                locales.add(configuration.locales.get(i))
            }
        } else {
            @Suppress("DEPRECATION")
            configuration.locale?.let { locales.add(it) }
        }
        if (locales.isEmpty()) {
            locales.add(Locale.getDefault())
        }
        // distinct() runs before the weights so a repeated tag leaves no gap. Locale.US writes
        // "0.7", not "0,7". From the tenth tag on, q stays at 0.1.
        return locales.map { it.toLanguageTag() }.distinct().mapIndexed { index, tag ->
            if (index == 0) tag else String.format(Locale.US, "%s;q=%.1f", tag, maxOf(1.0 - index * 0.1, 0.1))
        }.joinToString(",")
    }
}
