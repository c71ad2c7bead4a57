package app.theme

import android.content.Context
import android.graphics.Point
import app.core.Resource

/**
 * The class form of the ViewStateUtils.kt helpers for Kotlin callers. Java reaches the top-level
 * members of ViewStateUtils.kt as ViewStateUtils.isTablet(), ViewStateUtils.dpToPx(8)... through
 * the file's JVM name; Kotlin callers write the same form after `import app.theme.ViewStateUtils`,
 * but Kotlin has no class for top-level members. The type alias below gives that import this
 * object, and every member here reads the top-level one, so each value exists once.
 */
object ViewStateCalls {

    val density: Float
        get() = app.theme.density

    val screenSizeClass: Int
        get() = app.theme.screenSizeClass

    /**
     * A function here, although the top-level member is a property, so Kotlin callers keep Java's
     * isTablet() form.
     */
    fun isTablet(): Boolean = app.theme.isTablet

    fun dpToPx(dp: Int): Int = app.theme.dpToPx(dp)

    /**
     * A null resource is passed on as is to the top-level extension.
     */
    fun isLoading(resource: Resource<*>?): Boolean = resource.isLoading

    fun isSuccess(resource: Resource<*>?): Boolean = resource.isSuccess

    fun isFailure(resource: Resource<*>?): Boolean = resource.isFailure

    /** The data of the resource, or null for a null resource or one without data. */
    fun <T> dataOrNull(resource: Resource<T>?): T? = resource?.data

    fun getRealDisplaySize(context: Context): Point = context.realDisplaySize

    fun getStatusBarHeight(context: Context): Int = context.statusBarHeight
}

/** Lets Kotlin callers import app.theme.ViewStateUtils; see [ViewStateCalls]. */
typealias ViewStateUtils = ViewStateCalls
