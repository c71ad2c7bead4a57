/*
 * Section holder for the interests carousel in search results. bind registers it on the view
 * model's bookSections under the adapter's lifecycle owner and restores the carousel's saved
 * layout state; each successful result replaces the carousel items. stopObserving removes only
 * that observer and leaves the adapter's disposables untouched.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.core.Resource
import app.feed.holders.SectionHolder
import app.ui.callbacks.FlowListener
import carousel.InterestsCarouselAdapter
import ep.odyssey.ImageLoader
import preview.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.pelridor.mode.PelriDorMode
import listitems.Block

class InterestsCarouselObserver(
    private val articlesAdapter: SearchResultsArticlesAdapter,
    private val recyclerView: RecyclerView,
    private val interestsCarousel: InterestsCarouselAdapter,
    view: View
) : SectionHolder(view), Observer<Resource<List<Any>>> {

    /**
     * Null resources and states other than Success keep the current items.
     */
    override fun onChanged(resource: Resource<List<Any>>?) {
        when (resource) {
            is Resource.Success -> {
                val items = resource.data
                // Null data becomes an empty list, which empties the carousel; both flags are
                // passed as false and the completion callback does nothing.
                interestsCarousel.updateItems(items ?: emptyList(), false, false) { }
            }
            else -> {
                // no-op
            }
        }
    }

    override fun stopObserving() {
        articlesAdapter.viewModelRef.get()?.bookSections?.removeObserver(this)
    }

    override fun bind(
        service: Service,
        model: Block,
        listener: FlowListener,
        glideManager: ImageLoader?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: PelriDorMode
    ) {
        val carouselModel = (model as SearchResultsArticlesView.InterestsModel)
        val viewModel = articlesAdapter.viewModelRef.get()
        val owner = articlesAdapter.lifecycleOwnerRef.get()
        if (viewModel != null && owner != null) {
            viewModel.bookSections.observe(owner, this)
        }
        // State is keyed by "interestsCarousel" plus the section id, separate from the books
        // carousel key of the same section.
        recyclerView.layoutManager?.onRestoreInstanceState(viewModel?.savedStates?.get("interestsCarousel" + articlesAdapter.sectionId))
    }

}
