/*
 * Section holder for the books carousel in search results. bind registers the holder on the view
 * model's bookResults under the adapter's lifecycle owner and restores the carousel's saved layout
 * state. Each successful result is then wrapped as single-book hub items and submitted to the
 * carousel. stopObserving undoes that registration and also clears the adapter's disposables.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.core.Resource
import app.feed.holders.SectionHolder
import app.ui.callbacks.FlowListener
import carousel.BooksCarouselAdapter
import ep.odyssey.ImageLoader
import preview.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.pelridor.mode.PelriDorMode
import listitems.Block

class BooksCarouselObserver(
    private val articlesAdapter: SearchResultsArticlesAdapter,
    private val recyclerView: RecyclerView,
    private val booksCarousel: BooksCarouselAdapter,
    view: View
) : SectionHolder(view), Observer<Resource<List<Book>>> {

    /**
     * A null resource or any state other than Success leaves the carousel showing its current
     * list.
     */
    override fun onChanged(resource: Resource<List<Book>>?) {
        when (resource) {
            is Resource.Success -> {
                booksCarousel.submitList(resource.data.map { HubItem.SingleBook(it) })
            }
            else -> {
                // no-op
            }
        }
    }

    override fun stopObserving() {
        articlesAdapter.viewModelRef.get()?.bookResults?.removeObserver(this)
        articlesAdapter.disposables.clear()
    }

    override fun bind(
        service: Service,
        model: Block,
        listener: FlowListener,
        glideManager: ImageLoader?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: PelriDorMode
    ) {
        val carouselModel = (model as SearchResultsArticlesView.BooksModel)
        val viewModel = articlesAdapter.viewModelRef.get()
        val owner = articlesAdapter.lifecycleOwnerRef.get()
        // Registration needs both the view model and the owner; if either is gone the carousel
        // gets no updates.
        if (viewModel != null && owner != null) {
            viewModel.bookResults.observe(owner, this)
        }

        // The state key joins "booksCarousel" with the section id, so each section keeps its own
        // layout state, for example a section id of 3 reads "booksCarousel3".
        recyclerView.layoutManager?.onRestoreInstanceState(viewModel?.savedStates?.get("booksCarousel" + articlesAdapter.sectionId))
    }

}
