/*
 * Section holder that fills the sort-order spinner on each bind with two options, relevance and
 * publish date, preselects the repository's current order and attaches a SortingSpinnerListener.
 * The position is kept in a one-element array because a local Int could not be updated by one
 * object and read by the other. Nothing is observed, so stopObserving has nothing to undo.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.widget.Spinner
import app.feed.holders.SectionHolder
import app.ui.callbacks.FlowListener
import ep.odyssey.ImageLoader
import preview.ArticlePreviewLayoutManager
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.SortOrder
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.pelridor.mode.PelriDorMode
import listitems.Block

class SortingSpinnerHolder(
    private val articlesAdapter: SearchResultsArticlesAdapter,
    private val view: View
) : SectionHolder(view) {

    override fun bind(
        service: Service,
        model: Block,
        listener: FlowListener,
        glideManager: ImageLoader?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: PelriDorMode
    ) {
        val sortingModel = (model as SearchResultsArticlesView.SortingModel)
        // Without a view model the spinner is left as it was.
        val viewModel = articlesAdapter.viewModelRef.get() ?: return
        val currentSortOrder = viewModel.repository.sortOrder

        val items = listOf(
            SearchResultsArticlesAdapter.SortOption(SortOrder.Relevance, view.context.getString(R.string.most_relevant)),
            SearchResultsArticlesAdapter.SortOption(
                SortOrder.Date,
                view.context.getString(R.string.most_recently_published)
            )
        )

        // Example: a current order of Date gives position 1; an order matching neither option
        // gives -1 from indexOfFirst, which falls back to 0, the relevance option.
        val initialPosition =
            items.indexOfFirst { it.sortOrder == currentSortOrder }.let { if (it < 0) 0 else it }
        // Selected position shared between the spinner adapter and its listener
        val selectionHolder = intArrayOf(initialPosition)

        val context = itemView.context
        val spinnerAdapter = SortingSpinnerAdapter(
            selectionHolder,
            items,
            context,
            R.layout.sorting_spinner_item
        )
        // Drop-down rows use the platform layout, while the closed spinner's layout is the one
        // passed to the adapter above.
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        val sortingSpinner =
            itemView.findViewById<Spinner>(R.id.publications_sorting_spinner).apply {
                adapter = spinnerAdapter
                // The second argument turns off the selection animation.
                setSelection(selectionHolder[0], false)

                onItemSelectedListener = SortingSpinnerListener(
                    spinnerAdapter,
                    selectionHolder,
                    articlesAdapter
                )
            }
    }

    override fun stopObserving() {
        // no-op
    }

}
