/*
 * Gathers top-level helpers for screen code: checks and combinators over Resource load states,
 * conversion of any Throwable into a fixed connection-error Resource, clipboard and view-state
 * helpers, and display measurements. The fields density, scaledDensity, screenSizeClass and
 * screenWidthDp are shared state written only by initDisplayMetrics and read by dpToPx, spToPx,
 * isTablet, navigationBarHeight and useCardLayout. initDisplayMetrics must therefore run first, or
 * those readers see zeros. JvmName lets Java call everything as static methods of ViewStateUtils.
 */
@file:JvmName("ViewStateUtils")

package app.theme

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.view.children
import app.core.Resource
import app.core.ResourceReader
import viewmodel.AlertDialogBase
import com.evsanor.calgarysun.market2.R
import app.model.Language

/**
 * True for any state whose data is non-null, whatever its subtype; a null receiver gives false.
 */
val Resource<*>?.hasData get() = this?.data != null

val Resource<*>?.isFailure get() = this is Resource.Error

/** Whether the value holds data, for Java callers (see hasData). */
fun hasData(resource: Resource<*>?): Boolean = resource.hasData

/** Whether the load finished, with a success or a failure. */
fun isLoaded(resource: Resource<*>?): Boolean = resource is Resource.Success || resource is Resource.Error

val Resource<*>?.isSuccess get() = this is Resource.Success

val Resource<*>?.isLoading get() = this is Resource.Loading

val Resource<*>?.isNoneState get() = this == null || this is Resource.Idle

/**
 * True for every non-null state that is neither Loading nor Success, such as Error or Idle; null
 * gives false, unlike isNoneState.
 */
val Resource<*>?.isTerminal get() = this != null && this !is Resource.Loading && this !is Resource.Success

val <T> Resource<T>?.loading get() = this?.copy() ?: Resource.Loading<T>()

val <T> Resource<T>?.data get() = this?.data

/**
 * Returns true only for Success or Error, the same as isLoaded; a Loading state that holds data
 * gives false.
 */
val Resource<*>?.loadingOrData get() = this != null && (this is Resource.Success || this is Resource.Error)

fun <T, D> Resource<T>.pair(other: Resource<D>) = Pair(data, other.data)

fun <T, D, P, A> Resource<T>.quad(second: Resource<D>, third: Resource<P>, fourth: Resource<A>) =
    AlertDialogBase(data, second.data, third.data, fourth.data)

// Message of the first failed resource, or empty when neither failed
fun <T, D> errorMessage(first: Resource<T>?, second: Resource<D>?): String = when {
    first is Resource.Error -> first.message
    second is Resource.Error -> second.message
    else -> ""
}

/**
 * Checks in the same order as errorMessage, so the flag and the message always come from the same
 * failed resource; false when neither failed.
 */
fun <T, D> isRetryable(first: Resource<T>?, second: Resource<D>?): Boolean = when {
    first is Resource.Error -> first.retryable
    second is Resource.Error -> second.retryable
    else -> false
}

fun <T, D> merge(first: Resource<T>, second: Resource<D>): Resource<Pair<T?, D?>> =
    when {
        // The order of the checks sets the priority Idle, Loading, Error, Success: first Loading
        // and second Error gives Loading. Every non-Idle result keeps both data values in a Pair.
        first is Resource.Idle<*> || second is Resource.Idle<*> -> Resource.Idle()
        first.isLoading || second.isLoading -> Resource.Loading(first.pair(second))
        first.isFailure || second.isFailure -> Resource.Error(
            errorMessage(first, second),
            isRetryable(first, second),
            first.pair(second)
        )
        else -> Resource.Success(first.pair(second))
    }

/**
 * Ignores the throwable itself: every failure becomes the same connection-error text, with true in
 * the position that merge fills from isRetryable.
 */
fun <T> Throwable.toError(context: Context): Resource<T> =
    Resource.Error<T>(context.resources.getString(R.string.error_connection), true)

fun <T> Throwable.toErrorMsg(resourcesManager: ResourceReader): Resource<T> =
    Resource.Error<T>(resourcesManager.getString(R.string.error_connection), true)

fun Context.copyToClipboard(label: String, text: String, toastMessage: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, text)
    clipboard.setPrimaryClip(clip)
    Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show()
}

/**
 * Every child writes into one shared array keyed by view id, so children with matching ids
 * overwrite one another and views without an id store nothing; pass the result unchanged to
 * restoreChildrenState.
 */
fun ViewGroup.saveChildrenState(): SparseArray<Parcelable> {
    val state = SparseArray<Parcelable>()
    children.forEach { it.saveHierarchyState(state) }
    return state
}

fun ViewGroup.restoreChildrenState(state: SparseArray<Parcelable>) {
    children.forEach { it.restoreHierarchyState(state) }
}

val Context.statusBarHeight: Int
    get() {
        val result: Int
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the platform has no such dimension, so the height falls
        // back to 0.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        } else {
            result = 0
        }
        return result
    }

val Context.navigationBarHeight: Int
    get() {
        val sDisplay = displaySize
        val rDisplay = realDisplaySize
        // The app's display size is smaller than the real size when system bars take space; if
        // both match, no navigation bar is counted and 0 is returned.
        val hasNavigationBar = sDisplay.y < rDisplay.y || sDisplay.x < rDisplay.x
        if (!hasNavigationBar) {
            return 0
        }
        val resources = resources
        val orientation = resources.configuration.orientation
        val resourceId: Int
        // Depends on isTablet, so initDisplayMetrics must have run; otherwise screenSizeClass is 0
        // and every device takes the phone branch.
        if (isTablet) {
            resourceId = resources.getIdentifier(
                if (orientation == Configuration.ORIENTATION_PORTRAIT) "navigation_bar_height" else "navigation_bar_height_landscape",
                "dimen",
                "android"
            )
        } else {
            resourceId = resources.getIdentifier(
                if (orientation == Configuration.ORIENTATION_PORTRAIT) "navigation_bar_height" else "navigation_bar_width",
                "dimen",
                "android"
            )
        }
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId)
        }
        return 0
    }

@JvmField var density: Float = 0f
var scaledDensity: Float = 0f
@JvmField var screenSizeClass: Int = 0
var screenWidthDp: Int = 0

/**
 * Truncates toward zero: with density 1.5, 3 dp gives 4.5 and returns 4 px.
 */
fun dpToPx(dp: Int): Int {
    return (dp * density).toInt()
}

fun spToPx(sp: Int): Float {
    return (sp * scaledDensity)
}

/**
 * Reads the default display metrics and configuration once; the fields keep these values until
 * this is called again, as no other code here writes them.
 */
fun Context.initDisplayMetrics() {
    val screenSize = this.resources.configuration.screenLayout
    val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    val metrics = DisplayMetrics()
    display.getMetrics(metrics)
    density = metrics.density
    scaledDensity = metrics.scaledDensity
    // The mask keeps only the size bits of screenLayout, such as SCREENLAYOUT_SIZE_LARGE, and
    // drops the other layout flags.
    screenSizeClass = screenSize and Configuration.SCREENLAYOUT_SIZE_MASK
    screenWidthDp = this.resources.configuration.screenWidthDp
}

val isTablet: Boolean
    get() = screenSizeClass >= Configuration.SCREENLAYOUT_SIZE_LARGE

/**
 * Needs a class above SCREENLAYOUT_SIZE_LARGE, such as extra-large; a large screen is a tablet but
 * not a large tablet.
 */
val isLargeTablet: Boolean
    get() = isTablet && screenSizeClass > Configuration.SCREENLAYOUT_SIZE_LARGE

val Context.displaySize: Point
    get() {
        val display = (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val size = Point()
        display.getSize(size)
        return size
    }


val Context.realDisplaySize: Point
    get() {
        val display = (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val size = Point()
        display.getRealSize(size)
        return size
    }

/**
 * The containsKey check keeps a stored 0 apart from a missing key, since getInt returns 0 for
 * both; a missing key gives null.
 */
fun Bundle.getFromBundle(key: String): Language? {
    return (if (containsKey(key)) getInt(key) else null)?.let { Language.toLanguage(it) }
}

/**
 * Created on first read from the main looper; assigning null makes the next read create a fresh
 * one.
 */
var mainHandler: Handler? = null
    get() {
        if (field == null) {
            field = Handler(Looper.getMainLooper())
        }
        return field
    }

fun hasText(sequence: CharSequence): Boolean = !sequence.isBlank()

fun String.Companion.emptyString(): String = ""

/** The same connection error as toErrorMsg, under the names the view models call it by. */
fun <T> Throwable.connectionErrorFromManager(resourcesManager: ResourceReader): Resource<T> = toErrorMsg(resourcesManager)

fun <T> Throwable.toErrorResource(resourcesManager: ResourceReader): Resource<T> = toErrorMsg(resourcesManager)

fun <T> Throwable.toErrorResource(context: Context): Resource<T> = toError(context)

fun <T> Throwable.toErrorState(context: Context): Resource<T> = toError(context)

/** A handler of the main thread, for work posted from view models. */
val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

fun isNotBlank(text: String?): Boolean = text != null && text.isNotBlank()

/** A state is loaded again when nothing was asked yet or the last load failed. */
fun needsReload(resource: Resource<*>?): Boolean =
    resource == null || resource is Resource.Idle || resource is Resource.Error

fun <T> Throwable.connectionError(context: Context): Resource<T> = toError(context)

fun <T> dataOrNull(resource: Resource<T>?): T? = resource?.data

/** A Loading state that keeps the data of the resource. */
fun <T> toLoading(resource: Resource<T>?): Resource<T> = Resource.Loading(resource?.data)

/** Whether the resource is loading or already holds data. */
fun isLoadingOrContent(resource: Resource<*>?): Boolean = resource is Resource.Loading || resource?.data != null

/** Lists of saved articles show their rows as cards on tablets, compact on phones. */
fun useCardLayout(): Boolean = isTablet
