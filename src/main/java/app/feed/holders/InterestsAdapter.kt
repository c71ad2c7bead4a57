/*
 * Shows a carousel row's interests, one code-built chip each, compared through the row's
 * diffCallback. A tap builds a HomeFeedSection from the interest's query and title and passes it
 * to the row's listener.
 */
package app.feed.holders

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.theme.ViewStateUtils
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import search.SearchSuggestion

/**
 * The interests of a carousel row, a chip each; a tap opens the interest's own feed (a section
 * that its query fills) through the row's listener.
 */
class InterestsAdapter(private val row: InterestsCarouselHolder) :
    ListAdapter<SearchSuggestion, RecyclerView.ViewHolder>(InterestsCarouselHolder.diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val chip = TextView(parent.context)
        // Example: at density 2, 12dp is 24px, so chips get 24px horizontal and 12px vertical
        // padding (integer halving), and a 12px gap after each.
        val padding = ViewStateUtils.dpToPx(12)
        chip.setPadding(padding, padding / 2, padding, padding / 2)
        chip.setBackgroundResource(R.drawable.search_results_article_similar_background)
        chip.setTextColor(parent.context.resources.getColor(R.color.text_primary, null))
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.marginEnd = padding / 2
        chip.layoutParams = params
        // An anonymous ViewHolder is enough, since binding reads only itemView.
        return object : RecyclerView.ViewHolder(chip) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val interest = getItem(position)
        (holder.itemView as TextView).text = interest.title
        // row.listener is read at tap time; while it is null the tap does nothing.
        holder.itemView.setOnClickListener { row.listener?.openHomeFeedSection(HomeFeedSection(interest.query, interest.title)) }
    }
}
