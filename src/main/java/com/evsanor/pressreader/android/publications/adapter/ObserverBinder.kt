package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import carousel.PublicationsCarouselAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/** The carousel of a search's titles (CarouselSectionView): their covers in a row. */
class ObserverBinder(
    pageSize: Point,
    title: String?,
    filter: NewspaperFilter.Filter?,
    showTitles: Boolean,
    listener: PublicationsCarouselAdapter.Listener?
) : PublicationsCarouselAdapter(pageSize, title, filter, showTitles, listener)
