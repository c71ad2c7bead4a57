/*
 * Section holder for the newspaper results of a search. bind registers it on the view model's
 * publicationsResult under the adapter's lifecycle owner. On each successful result the newspapers
 * are wrapped as publication hub items and either swapped into the existing carousel or handed to
 * the section to rebuild it. stopObserving removes that registration.
 */
package com.evsanor.pressreader.android.publications.adapter

import androidx.lifecycle.Observer
import app.core.Resource
import app.feed.holders.SectionHolder
import app.ui.callbacks.FlowListener
import carousel.PublicationsCarouselAdapter
import ep.odyssey.ImageLoader
import preview.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.pelridor.mode.PelriDorMode
import listitems.Block

class NewspapersSearchObserver(
    private val articlesAdapter: SearchResultsArticlesAdapter,
    private val section: PublicationsSectionView
) : SectionHolder(section), Observer<Resource<PublicationsSearchResult>> {

    override fun onChanged(resource: Resource<PublicationsSearchResult>?) {
        when (resource) {
            is Resource.Success -> {
                // A missing result, newspapers block or list yields an empty list, so the section
                // shows no items.
                val data =
                    resource.data?.newspapers?.let { it.data }?.map {
                        HubItemView.Publication(HubItem.Newspaper(it, true))
                    } ?: emptyList()

                val adapter = section.itemsRecycler.adapter
                val lastSearchTerm = articlesAdapter.viewModelRef.get()?.lastSearchTerm ?: ""

                // When the current carousel was built for the same query, only its items are
                // replaced; for example, a carousel for "news" receiving a new "news" result keeps
                // its adapter, while a result after searching "sport" falls through to showItems.
                if (adapter is PublicationsCarouselAdapter) {
                    if (adapter.query == lastSearchTerm) {
                        adapter.setItems(data)
                        return
                    }
                }

                // The saved state key is not joined with the section id, unlike the books and
                // interests carousels.
                section.showItems(
                    items = data,
                    query = lastSearchTerm,
                    state = articlesAdapter.viewModelRef.get()?.savedStates?.get("publicationsCarousel")
                )
            }
            else -> {
                // no-op
            }
        }
    }

    override fun stopObserving() {
        articlesAdapter.viewModelRef.get()?.publicationsResult?.removeObserver(this)
    }

    override fun bind(
        service: Service,
        model: Block,
        listener: FlowListener,
        glideManager: ImageLoader?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: PelriDorMode
    ) {
        val newspapersModel = (model as SearchResultsArticlesView.NewspapersModel)
        val viewModel = articlesAdapter.viewModelRef.get()
        val owner = articlesAdapter.lifecycleOwnerRef.get()
        if (viewModel != null && owner != null) {
            viewModel.publicationsResult.observe(owner, this)
        }
    }
}
