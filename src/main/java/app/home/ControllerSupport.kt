package app.home

import android.app.Activity
import app.di.AppServices
import app.payment2.BaseFragment2
import app.payment2.SettingsFragment
import com.bluelinelabs.conductor.Controller
import navigation.NavigationController

/** The activity the controller is attached to; fails when it is not attached. */
fun Controller.requireActivity(): Activity =
    activity ?: throw IllegalStateException("Controller $this is not attached to an activity")

/** The app's navigation bar, in which a tab screen selects its button. */
val BaseFragment2.navController: NavigationController
    get() = AppServices.getInstance().getNavigation()

/** Shows or hides the settings' toolbar as its "hideToolbar" argument says. */
fun SettingsFragment.updateToolbar() = updateToolbarVisibility()
