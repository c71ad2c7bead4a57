package app.galvibex

import android.view.View

/**
 * Taps on the home's toolbar and status. kind 0: the menu of a fixed toolbar, which opens the
 * picker of channels or collections; kind 1: retry of the loading status, which loads the home
 * again; kind 2: edit, which opens the onboarding to choose titles; kind 3: the back arrow of the
 * other issues, which closes them.
 */
class HomeClickListener(val controller: HomeController, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> controller.onCategoryTapped(view)
            1 -> {
                // Both parts load again: the view model for the titles and the adapter for the
                // feed rows.
                controller.homeViewModel().refresh()
                controller.adapter?.reload()
            }
            2 -> controller.openOnboardingIntent()
            else -> controller.finish()
        }
    }
}
