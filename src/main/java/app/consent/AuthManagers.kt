package app.consent

import android.app.Activity
import app.di.AppServices
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.auth.AuthManager
import dagger.Lazy

/** Builds the app's sign-in manager before the sign-in screen uses it. */
fun Lazy<AuthManager>.initialize() {
    get()
}

/** The user gave up a provider's sign-in to service: the provider is no longer the current one. */
fun Lazy<AuthManager>.cancelLogin(providerId: String?, service: Service?) {
    // Cancels on the social sign-in manager of AppServices, whatever the receiver holds.
    AppServices.getInstance().socialAuthManager().cancel(providerId)
}

/** The activity that the sign-in providers start their own screens from. */
fun Lazy<AuthManager>.attachActivity(activity: Activity) {
    // The providers start their screens from this activity, so it must be attached before a
    // provider sign-in.
    AppServices.getInstance().socialAuthManager().attachActivity(activity)
}
