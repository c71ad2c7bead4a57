/*
 * Carousel listener that, when a book is picked, stores it as the view model's selected book and
 * marks a book as open in the app session.
 */
package com.evsanor.pressreader.android.publications.adapter

import com.evsanor.pressreader.android.core.catalog.books.model.Book
import app.di.AppServices
import carousel.BooksCarouselAdapter

class BookClickListener(
    private val articlesAdapter: SearchResultsArticlesAdapter
) : BooksCarouselAdapter.Listener {

    override fun onBookSelected(book: Book) {
        articlesAdapter.viewModelRef.get()?.apply {
            selectedBook.value = book
            AppServices.getInstance().appSession.setBookOpen(true)
        }
    }

    override fun onRangeChanged(first: Int, second: Int) {
    }

}
