/*
 * Renders one publication as a list row built on ThumbnailView. Each bind resets the row, loads
 * the thumbnail and ribbon, fills the title, date and progress views, and attaches click listeners
 * that tell a tap on the row apart from a tap on the title or date.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import helpers.ItemClickListener
import extended.ExtendedItem
import autodownload.ThumbnailModel

open class PublicationListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ThumbnailView(context, attrs) {
    override fun getLayoutId() = R.layout.publication_list_item_view

    /**
     * After the base behaviour, the row takes the parent's full width and wraps its content
     * height.
     */
    override fun applyFullWidthLayout() {
        super.applyFullWidthLayout()
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    override fun bind(model: ThumbnailModel) {
        // Reset comes first so that nothing left by an earlier bind shows through.
        resetState()

        loadThumbnail(model)

        updateRibbon(model)

        findViewById<TextView>(R.id.title).text = model.title

        // ExtendedItem models hide the date. All others show it in month-year format.
        if (model.item is ExtendedItem) {
            findViewById<TextView>(R.id.date).isVisible = false
        } else {
            findViewById<TextView>(R.id.date).isVisible = true
            findViewById<TextView>(R.id.date).text = model.formatDate(monthYearDateFormat)
        }

        findViewById<View>(R.id.smart_layout_icon).isVisible = model.isSmartLayout

        // The progress view is always made visible, and its own bind decides what it shows.
        findViewById<DownloadProgressView>(R.id.download_progress)
            .apply {
                isVisible = true
                bind(model.downloadModel)
            }

        // A tap on the row passes 0, while the title and date below pass 1.
        setOnClickListener(ItemClickListener(model, this, 0))

        // Title and date share one listener
        val titleClickListener = ItemClickListener(model, this, 1)
        findViewById<TextView>(R.id.title).setOnClickListener(titleClickListener)
        findViewById<TextView>(R.id.date).setOnClickListener(titleClickListener)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
