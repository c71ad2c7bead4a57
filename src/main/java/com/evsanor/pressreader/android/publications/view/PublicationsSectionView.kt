package com.evsanor.pressreader.android.publications.view

import adapters.PublicationsSection
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.theme.ViewStateUtils
import carousel.PublicationsCarouselAdapter
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView

/**
 * A section of publications: its header and a row of covers ([itemsRecycler]), the titles found
 * by a search or, with [haveIssues], issues. [subscription] hears a tap on a cover. Subclasses
 * choose the layout, the carousel and the size of the cells.
 */
open class PublicationsSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Read once, on the first access to itemsRecycler. The layout must contain the
     * publications_carousel and publications_header views.
     */
    open val layoutId: Int = R.layout.publications_viewpager2_nested_carousel_view

    /** The header's text. */
    var title: String? = null

    /** The kind of content the section shows, handed to its carousel. */
    var filter: NewspaperFilter.Filter? = null

    /** True when the cells are issues: a tap opens the issue rather than the title. */
    var haveIssues = false

    var subscription: PublicationsCarouselAdapter.Listener? = null

    val itemsRecycler: RecyclerView
        get() {
            // inflated on first use, once the subclass has set its layout
            if (childCount == 0) {
                orientation = VERTICAL
                inflate(context, layoutId, this)
                // Without a publications_carousel view in the layout this is null, and the next
                // line throws.
                val recycler = findViewById<RecyclerView>(R.id.publications_carousel)
                recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val spacing = computeCellSpacing()
                // The decoration is added once, at inflation, so spacing is taken from
                // computeCellSpacing only then. Every cell, including the last, gets the gap on
                // its right.
                recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        outRect.right = spacing
                    }
                })
            }
            return findViewById(R.id.publications_carousel)
        }

    /**
     * Shows the items in a new carousel made for the query; state, when given, puts the row back
     * where it was scrolled to. A section without items is hidden.
     */
    fun showItems(items: List<HubItemView<*>>, query: String, state: Parcelable?) {
        // Reading itemsRecycler first ensures the layout is inflated before the header is looked
        // up.
        val recycler = itemsRecycler
        findViewById<PublicationsHeaderView>(R.id.publications_header).showTitle(title ?: "", false)
        // By default a cell is 96 by 124 dp, for example 288 by 372 px at a density of 3.
        val carousel = createCarousel(title, makePoint(computeCellWidth(), computeCellHeight()), filter)
        carousel.haveIssues = haveIssues
        carousel.query = query
        carousel.setItems(items)
        recycler.adapter = carousel
        // Runs after the new adapter is in place. A null state skips the restore.
        state?.let { recycler.layoutManager?.onRestoreInstanceState(it) }
        // Empty items hide the whole section, header included, and a later call with items shows
        // it again.
        visibility = if (items.isEmpty()) GONE else VISIBLE
    }

    open fun makePoint(x: Int, y: Int) = Point(x, y)

    /**
     * The default builds a PublicationsSection through createFeaturedSection, with no filter mode.
     */
    open fun createCarousel(title: String?, pageSize: Point, filter: NewspaperFilter.Filter?): PublicationsCarouselAdapter =
        createFeaturedSection(title, pageSize, null)

    open fun createFeaturedSection(name: String?, pageSize: Point, newspaperFilter: NewspaperFilter.Mode?): PublicationsSection =
        PublicationsSection(name, pageSize, subscription)

    open fun computeCellWidth() = ViewStateUtils.dpToPx(96)

    open fun computeCellHeight() = ViewStateUtils.dpToPx(124)

    open fun computeCellSpacing() = ViewStateUtils.dpToPx(8)
}
