package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.SuggestionItem
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import listitems.Block

/**
 * The list of what a search found: the query's tags, the titles, their recent issues, the books,
 * the interests, then the articles under their sorting (SearchResultsArticlesAdapter). Each part
 * other than the articles is one row, a model below.
 */
class SearchResultsArticlesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context)
    }

    /** A row of the results that shows one part of them. */
    abstract class SectionModel(private val type: Int) : Block {
        override fun getItemId() = type.toLong()

        override fun getViewType() = type

        override fun getSubtitle(): String? = null
    }

    /** The tags of the query's articles, each a search of its own. */
    class TagsModel(val tags: List<SuggestionItem>) : SectionModel(TAGS)

    /** The titles found (the publications result of the search). */
    class NewspapersModel : SectionModel(NEWSPAPERS)

    /** The recent issues of the titles found. */
    class IssuesModel(val issues: List<CatalogItem>) : SectionModel(ISSUES)

    /** The books found. */
    class BooksModel : SectionModel(BOOKS)

    /** The interests found. */
    class InterestsModel : SectionModel(INTERESTS)

    /** The header of the articles, with the order they are listed in. */
    class SortingModel : SectionModel(SORTING)

    companion object {
        const val TAGS = 101
        const val NEWSPAPERS = 102
        const val ISSUES = 103
        const val BOOKS = 104
        const val INTERESTS = 105
        const val SORTING = 106
    }
}
