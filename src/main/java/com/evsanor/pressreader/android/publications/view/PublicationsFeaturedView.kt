/*
 * Configures a publications section view for featured items. It creates a FeaturedSection with the
 * view's subscription and haveIssues flag, and takes cell width, height and spacing from the
 * featured dimension resources. Cell height may be enlarged on tablets.
 */
package com.evsanor.pressreader.android.publications.view

import adapters.FeaturedSection
import adapters.PublicationsSection
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.theme.ViewStateUtils
import kotlin.math.max
import kotlin.math.min

class PublicationsFeaturedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PublicationsSectionView(context, attrs) {
    override fun makePoint(x: Int, y: Int) = Point(x, y)

    override fun createFeaturedSection(
        name: String?, pageSize: Point, newspaperFilter: NewspaperFilter.Mode?
    ): PublicationsSection = FeaturedSection(name, pageSize, subscription).apply {
        // haveIssues is copied from the view when the section is created.
        haveIssues = this@PublicationsFeaturedView.haveIssues
    }

    override fun computeCellWidth() =
        context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_width)

    /**
     * The resource height is a minimum. When the tablet flag is set and the device is a tablet,
     * height becomes at least 40% of the shorter real display side. For example, 1600x2560 with a
     * 300 px resource gives max(300, 640) = 640.
     */
    override fun computeCellHeight(): Int {
        var cellHeight =
            context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)
        if (context.resources.getBoolean(R.bool.publication_large_featured_section_for_tablets) &&
            ViewStateUtils.isTablet()
        ) {
            ViewStateUtils.getRealDisplaySize(context).let {
                cellHeight = max(cellHeight, (min(it.x, it.y) * 0.4).toInt())
            }
        }
        return cellHeight
    }

    override fun computeCellSpacing() =
        context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)
}
