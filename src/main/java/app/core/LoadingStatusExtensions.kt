@file:JvmName("LoadingStatusExtensions")

package app.core

import com.evsanor.pressreader.android.view.LoadingStatusView

/** The state of the resource on the status view (see ViewExtensionsKt.showDefaultLoadingStatus). */
fun Resource<*>.showDefaultLoadingStatus(view: LoadingStatusView?, noConnection: String? = null) {
    // Without a no-connection text 2 is passed, with one 0; ViewExtensionsKt decides what each
    // selects.
    ViewExtensionsKt.showDefaultLoadingStatus(this, view, noConnection, if (noConnection == null) 2 else 0)
}
