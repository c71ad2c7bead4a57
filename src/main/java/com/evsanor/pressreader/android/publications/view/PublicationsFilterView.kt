/*
 * Provides a full-screen filter overlay with a title, a close icon, a tappable background and a
 * vertical list of choices. Construction inflates the layout, keeps references to the container
 * and background, and routes both taps through FilterClickListener, with code 0 for the close icon
 * and 1 for the background. showItems sets the title and swaps the list decoration. FilterListener
 * declares the callbacks for closing and for choosing a category, country, collection, book
 * category or region.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory
import com.evsanor.pressreader.android.publications.model.Region
import model.ArticleCategory
import model.Country
import filters.NewspaperCollection
import helpers.FilterClickListener
import app.theme.ViewStateUtils

class PublicationsFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var backgroundView: View? = null
    var container: ViewGroup? = null
    var listener: FilterListener? = null

    init {
        // inflate with a root returns that root, so inside run the receiver is this view itself.
        // Setting layoutParams here makes the overlay fill its parent.
        LayoutInflater.from(context).inflate(R.layout.publications_filter_view, this)?.run {
            container = findViewById(R.id.publications_filter_view_container)
            backgroundView = findViewById(R.id.publications_filter_view_background)
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            findViewById<View>(R.id.close_icon).setOnClickListener(FilterClickListener(this@PublicationsFilterView, 0))
            backgroundView?.setOnClickListener(FilterClickListener(this@PublicationsFilterView, 1))
            // The list is vertical and not reversed.
            findViewById<RecyclerView>(R.id.publications_filter_items_view).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }

    /**
     * Removes at most one decoration, the one at index 0, then adds the new one only on phones.
     * Passing null just removes the old one.
     */
    fun showItems(title: String?, decoration: RecyclerView.ItemDecoration?) {
        findViewById<TextView>(R.id.title).text = title

        findViewById<RecyclerView>(R.id.publications_filter_items_view).let {
            if (it.itemDecorationCount > DEFAULT_VALUE) {
                it.removeItemDecorationAt(DEFAULT_VALUE)
            }

            if (decoration != null && !ViewStateUtils.isTablet()) {
                it.addItemDecoration(decoration)
            }
        }
    }

    /**
     * True only when neither the width nor the height of the container is MATCH_PARENT. A null
     * container or null params also gives true, because null never equals MATCH_PARENT.
     */
    fun isWrapContent() =
        (container?.layoutParams?.width != ViewGroup.LayoutParams.MATCH_PARENT) &&
        (container?.layoutParams?.height != ViewGroup.LayoutParams.MATCH_PARENT)

    /**
     * Every selection callback except onRegionSelected also receives the filter that is currently
     * applied.
     */
    interface FilterListener {
        fun onClose()
        fun onPublicationSelected(category: ArticleCategory, currentFilter: NewspaperFilter)
        fun onSectionSelected(country: Country, currentFilter: NewspaperFilter)
        fun onCollectionSelected(collection: NewspaperCollection, currentFilter: NewspaperFilter)
        fun onBookCategorySelected(category: BookCategory, currentFilter: NewspaperFilter)
        fun onRegionSelected(region: Region)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
