package carousel

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.theme.ViewStateUtils
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import java.text.DateFormat

/**
 * A row of titles (or of issues, with [haveIssues]) of a publications section: a cover of
 * [pageSize] pixels each, with the title (when [showTitles]) and the date of the issue under it.
 * A tap hands the title or issue to [listener]. [query] is the search the items were found by.
 */
open class PublicationsCarouselAdapter(
    val pageSize: Point,
    val title: String?,
    val filter: NewspaperFilter.Filter?,
    val showTitles: Boolean,
    val listener: Listener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Hears a tap on a cell: the title, or the issue when the row shows issues. */
    fun interface Listener {
        fun onPublicationClicked(item: CatalogItem, isIssue: Boolean)
    }

    var query: String = ""
    var haveIssues = false
    val items = mutableListOf<HubItemView<*>>()

    /**
     * The items are copied, so later changes to the caller's list do not show.
     */
    fun setItems(items: List<HubItemView<*>>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(createCell(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Items whose first entry is not a newspaper are skipped, and the cell is left as it was
        // bound before.
        val item = (items[position].firstItem() as? HubItem.Newspaper)?.newspaper ?: return
        val cell = holder.itemView
        cell.findViewById<TextView>(R.id.title).apply {
            text = item.title
            // Issue rows always show the title, whatever showTitles says.
            visibility = if (showTitles || haveIssues) View.VISIBLE else View.GONE
        }
        cell.findViewById<TextView>(R.id.date).text =
            item.issueDate?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) } ?: ""
        // haveIssues is read at tap time, not at bind time.
        cell.setOnClickListener { listener?.onPublicationClicked(item, haveIssues) }
    }

    /** A cell: a placeholder cover, the title and the date under it. */
    open fun createCell(context: Context): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // The cover is pageSize in pixels, not dp.
        addView(View(context).apply { setBackgroundColor(Color.LTGRAY) }, LinearLayout.LayoutParams(pageSize.x, pageSize.y))
        addView(TextView(context).apply { id = R.id.title; maxWidth = pageSize.x; maxLines = 2 })
        addView(TextView(context).apply { id = R.id.date })
        // 4 dp of padding around the whole cell.
        val padding = ViewStateUtils.dpToPx(4)
        setPadding(padding, padding, padding, padding)
    }
}
