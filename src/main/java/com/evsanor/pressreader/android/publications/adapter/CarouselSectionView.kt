/*
 * Publications section that inflates the nested-carousel layout and backs it with an
 * ObserverBinder built from the page size, title, filter, a true flag and the inherited
 * subscription.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.graphics.Point
import carousel.PublicationsCarouselAdapter
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

class CarouselSectionView(context: Context) : PublicationsSectionView(context, null) {

    override val layoutId = R.layout.publications_viewpager2_nested_carousel_view

    /**
     * The binder takes the page size before the title, unlike this method's parameter order.
     */
    override fun createCarousel(
        title: String?,
        pageSize: Point,
        filter: NewspaperFilter.Filter?
    ): PublicationsCarouselAdapter = ObserverBinder(pageSize, title, filter, true, subscription)
}
