package app.consent

import android.view.View
import com.bluelinelabs.conductor.Controller

/** The height of the view with that id in the controller's view; 0 when there is none. */
fun Controller.getViewHeightSafe(id: Int): Int = view?.findViewById<View>(id)?.height ?: 0

/** The top and bottom padding of the view with that id in the controller's view; 0 when there is none. */
fun Controller.getHeightPaddingsSafe(id: Int): Int =
    view?.findViewById<View>(id)?.let { it.paddingTop + it.paddingBottom } ?: 0
