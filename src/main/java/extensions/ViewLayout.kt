package extensions

import android.view.View
import app.core.ViewExtensionsKt

/** Runs the action once the view is laid out (at once when it already is). */
fun View.whenLaidOut(action: () -> Unit) {
    // Hands the action to the shared helper, returning Unit as its callback expects.
    ViewExtensionsKt.whenLaidOut(this) { action(); kotlin.Unit }
}
