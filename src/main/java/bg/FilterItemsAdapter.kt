package bg

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.theme.ViewStateUtils
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * The items of one facet of the catalog's filter (categories, countries, languages...), one line
 * each; a tap hands the item and the filter it narrows to [listener].
 */
abstract class FilterItemsAdapter<T>(val items: MutableList<T>, val filter: NewspaperFilter?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until set; taps before then do nothing. It is read at tap time, so setting it later
     * still applies.
     */
    var listener: ((T, NewspaperFilter?) -> Unit)? = null

    abstract fun label(item: T): String?

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val line = TextView(parent.context).apply {
            // 16 dp left and right, half of that (8 dp) above and below.
            val padding = ViewStateUtils.dpToPx(16)
            setPadding(padding, padding / 2, padding, padding / 2)
        }
        // All facets share one plain view type.
        return object : RecyclerView.ViewHolder(line) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).text = label(item)
        // The item is captured when bound; rebinding a recycled line replaces the listener.
        holder.itemView.setOnClickListener { listener?.invoke(item, filter) }
    }
}
