/*
 * Requests more books from the search view model on each scroll event while the last visible list
 * item sits below position 20.
 */
package com.evsanor.pressreader.android.publications.adapter

import androidx.recyclerview.widget.RecyclerView
import app.core.findLastVisibleItem

class ArticlesScrollListener(
    private val articlesAdapter: SearchResultsArticlesAdapter
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val viewPosition = recyclerView.findLastVisibleItem()
        // Negative positions are skipped.
        if (viewPosition < 0) return

        if (viewPosition < 20) {
            articlesAdapter.viewModelRef.get()?.loadMoreBooks()
        }
    }

}
