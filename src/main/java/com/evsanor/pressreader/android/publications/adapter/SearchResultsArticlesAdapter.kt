package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articlesearch.ArticleQuery
import app.feed.holders.SimilarArticleHolder
import app.feed.holders.SectionHolder
import app.holders.FeedHolder
import app.search.SearchViewModel2
import app.ui.callbacks.FlowListener
import app.util.ServiceAccess
import carousel.BooksCarouselAdapter
import carousel.InterestsCarouselAdapter
import carousel.PublicationsCarouselAdapter
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.SortOrder
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsFeaturedView
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import com.evsanor.pressreader.android.reading.pelridor.PelriDor
import com.evsanor.pressreader.android.reading.pelridor.mode.PelriDorMode
import ep.odyssey.ImageLoader
import io.reactivex.disposables.CompositeDisposable
import listitems.Block
import listitems.SimilarArticlesBlock
import preview.ArticlePreviewLayoutManager
import sections.ArticleBlock
import services.DefaultService
import java.lang.ref.WeakReference

/**
 * The rows of a search's results (SearchResultsArticlesView): the section rows, which follow the
 * search's view model themselves, and the articles found, which [listener] opens. A tap on a
 * title or an issue goes to [publicationListener], on a tag to [tagListener]. The carousels'
 * scroll positions are kept in the view model's savedStates while the query stands.
 */
class SearchResultsArticlesAdapter(
    viewModel: SearchViewModel2,
    lifecycleOwner: LifecycleOwner,
    val listener: FlowListener,
    val publicationListener: PublicationsCarouselAdapter.Listener,
    val tagListener: (String) -> Unit,
    val sectionId: Int = 0
) : RecyclerView.Adapter<FeedHolder<*>>() {

    val viewModelRef = WeakReference(viewModel)
    val lifecycleOwnerRef = WeakReference(lifecycleOwner)
    val disposables = CompositeDisposable()
    val items = mutableListOf<Block>()

    /** An order of the articles, as the sorting spinner lists it. */
    data class SortOption(val sortOrder: SortOrder, val title: String) {
        override fun toString() = title
    }

    fun setItems(blocks: List<Block>) {
        items.clear()
        items.addAll(blocks)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedHolder<*> {
        val context = parent.context
        val holder: FeedHolder<*> = when (viewType) {
            SearchResultsArticlesView.TAGS ->
                TagsHolder(SearchSuggestionsView(context).apply { onSuggestionClick = { tag: String -> tagListener(tag) } })
            SearchResultsArticlesView.NEWSPAPERS -> NewspapersSearchObserver(this, CarouselSectionView(context).apply {
                title = context.getString(R.string.search_publications)
                subscription = publicationListener
            })
            SearchResultsArticlesView.ISSUES -> IssuesHolder(this, PublicationsFeaturedView(context).apply {
                title = context.getString(R.string.search_recent_issues)
                haveIssues = true
                subscription = publicationListener
            })
            SearchResultsArticlesView.BOOKS -> {
                val books = BooksCarouselAdapter(BookClickListener(this))
                val recycler = carousel(context, books)
                BooksCarouselObserver(this, recycler, books, row(context, R.string.search_books, recycler))
            }
            SearchResultsArticlesView.INTERESTS -> {
                val interests = InterestsCarouselAdapter(CarouselImageCallbacks(this, parent))
                val recycler = carousel(context, interests)
                InterestsCarouselObserver(this, recycler, interests, row(context, R.string.search_interests, recycler))
            }
            SearchResultsArticlesView.SORTING ->
                SortingSpinnerHolder(this, row(context, R.string.search_articles, Spinner(context).apply { id = R.id.publications_sorting_spinner }))
            else -> SimilarArticleHolder(LayoutInflater.from(context).inflate(R.layout.article_card, parent, false))
        }
        holder.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: FeedHolder<*>, position: Int) {
        val block = items[position]
        // the article rows of the feeds show the articles found
        val model = if (block is ArticleBlock) SimilarArticlesBlock(block.article) else block
        val service = ServiceAccess.getService() ?: DefaultService.get()
        (holder as FeedHolder<Block>).bind(service, model, listener, null,
            ArticlePreviewLayoutManager(holder.itemView.context, 0, 0), PelriDor.Mode.Search)
    }

    override fun onViewRecycled(holder: FeedHolder<*>) {
        holder.recycle()
    }

    /** Keeps where a carousel was scrolled to, as its row leaves the screen. */
    override fun onViewDetachedFromWindow(holder: FeedHolder<*>) {
        val key = when (holder) {
            is NewspapersSearchObserver -> "publicationsCarousel"
            is BooksCarouselObserver -> "booksCarousel$sectionId"
            is InterestsCarouselObserver -> "interestsCarousel$sectionId"
            else -> return
        }
        val state = holder.itemView.findViewById<RecyclerView>(R.id.publications_carousel)?.layoutManager?.onSaveInstanceState()
        if (state != null) {
            viewModelRef.get()?.savedStates?.put(key, state)
        }
    }

    private fun carousel(context: Context, adapter: RecyclerView.Adapter<*>) = RecyclerView(context).apply {
        id = R.id.publications_carousel
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        this.adapter = adapter
    }

    /** A row of the results: its header, then the view that shows the part. */
    private fun row(context: Context, title: Int, content: View) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(PublicationsHeaderView(context).apply { showTitle(context.getString(title), false) })
        addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}

/** The row of the query's tags; a tap on one runs its search. */
class TagsHolder(private val view: SearchSuggestionsView) : SectionHolder(view) {
    override fun bind(service: Service, model: Block, listener: FlowListener, glideManager: ImageLoader?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: PelriDorMode) {
        view.setItems((model as SearchResultsArticlesView.TagsModel).tags)
    }
}

/** The row of the recent issues of the titles found; a tap on one opens it. */
class IssuesHolder(
    private val articlesAdapter: SearchResultsArticlesAdapter,
    private val section: PublicationsFeaturedView
) : SectionHolder(section) {
    override fun bind(service: Service, model: Block, listener: FlowListener, glideManager: ImageLoader?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: PelriDorMode) {
        val issues = (model as SearchResultsArticlesView.IssuesModel).issues
        section.showItems(issues.map { HubItemView.Publication(HubItem.Newspaper(it, true)) },
            articlesAdapter.viewModelRef.get()?.lastSearchTerm ?: "", null)
    }
}

/** The orders of the articles in the sorting spinner; the one chosen shows in bold. */
class SortingSpinnerAdapter(
    private val selectionHolder: IntArray,
    items: List<SearchResultsArticlesAdapter.SortOption>,
    context: Context,
    resource: Int
) : ArrayAdapter<SearchResultsArticlesAdapter.SortOption>(context, resource, items) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        (view as? TextView)?.setTypeface(null, if (position == selectionHolder[0]) Typeface.BOLD else Typeface.NORMAL)
        return view
    }
}

/** Lists the articles again in the order chosen in the sorting spinner. */
class SortingSpinnerListener(
    private val spinnerAdapter: SortingSpinnerAdapter,
    private val selectionHolder: IntArray,
    private val articlesAdapter: SearchResultsArticlesAdapter
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == selectionHolder[0]) {
            return
        }
        selectionHolder[0] = position
        spinnerAdapter.notifyDataSetChanged()
        val viewModel = articlesAdapter.viewModelRef.get() ?: return
        viewModel.repository.sortOrder = spinnerAdapter.getItem(position)!!.sortOrder
        viewModel.startArticleSearch(ArticleQuery(viewModel.lastSearchTerm, "Articles", 27))
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
