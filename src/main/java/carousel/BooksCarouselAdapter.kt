/*
 * Shows a horizontal row of hub items, with cells built in code rather than from layouts. Two view
 * types exist: SingleBook items get a placeholder cover with a two-line title, and every other
 * item gets a bare ProgressBar. ListAdapter diffs each new list through DIFF, which compares items
 * by equality. One scroll listener is attached and removed with the RecyclerView. It reports the
 * visible range after each scroll, so the listener can learn which books are on screen.
 */
package carousel

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.theme.ViewStateUtils
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * A row of books (HubItem.SingleBook), ending with a loading cell (HubItem.Loader) while more
 * are fetched: a placeholder cover and the title of each. [listener] hears a tap on a book and
 * which books the row shows as it scrolls.
 */
class BooksCarouselAdapter(val listener: Listener) : ListAdapter<HubItem, RecyclerView.ViewHolder>(DIFF) {

    interface Listener {
        fun onBookSelected(book: Book)

        /** The first and last positions on screen, after the row scrolled. */
        fun onRangeChanged(first: Int, second: Int)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Any layout manager other than LinearLayoutManager gets no range reports.
            val layout = recyclerView.layoutManager as? LinearLayoutManager ?: return
            // This runs on every scroll callback, so the listener may receive the same range many
            // times during one gesture.
            listener.onRangeChanged(layout.findFirstVisibleItemPosition(), layout.findLastVisibleItemPosition())
        }
    }

    /**
     * Any item that is not a SingleBook is drawn as a loader cell.
     */
    override fun getItemViewType(position: Int) = if (getItem(position) is HubItem.SingleBook) BOOK else LOADER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // A book cell is a 96×144 dp grey cover box with 8 dp padding, and a title below it capped
        // at the cover's width and two lines.
        val cell: View = if (viewType == LOADER) ProgressBar(context) else LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = ViewStateUtils.dpToPx(8)
            setPadding(padding, padding, padding, padding)
            addView(View(context).apply { setBackgroundColor(Color.LTGRAY) },
                LinearLayout.LayoutParams(ViewStateUtils.dpToPx(96), ViewStateUtils.dpToPx(144)))
            // The id lets onBindViewHolder find the title in a recycled cell.
            addView(TextView(context).apply { id = R.id.title; maxWidth = ViewStateUtils.dpToPx(96); maxLines = 2 })
        }
        return object : RecyclerView.ViewHolder(cell) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader cells have nothing to bind.
        val item = getItem(position) as? HubItem.SingleBook ?: return
        holder.itemView.findViewById<TextView>(R.id.title).text = item.book.title
        // The click listener is set again on each bind, so a recycled cell reports its current
        // book rather than an earlier one.
        holder.itemView.setOnClickListener { listener.onBookSelected(item.book) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Removing the listener keeps a RecyclerView that no longer uses this adapter from calling
        // into it.
        recyclerView.removeOnScrollListener(scrollListener)
    }

    companion object {
        private const val BOOK = 0
        private const val LOADER = 1

        private val DIFF = object : DiffUtil.ItemCallback<HubItem>() {
            // Both checks use equals. An item whose content changed is therefore not the same
            // item: it shows as a removal plus an insertion, not an in-place change.
            override fun areItemsTheSame(oldItem: HubItem, newItem: HubItem) = oldItem == newItem

            override fun areContentsTheSame(oldItem: HubItem, newItem: HubItem) = oldItem == newItem
        }
    }
}
