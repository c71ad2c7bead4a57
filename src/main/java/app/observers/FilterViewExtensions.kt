package app.observers

import com.evsanor.pressreader.android.publications.view.PublicationsFilterView

/** The filter view's isWrapContent() under the property name ObserverDispatcher reads. */
val PublicationsFilterView.isWrapContent: Boolean
    get() = isWrapContent()
