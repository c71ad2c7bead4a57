/*
 * Binds a feed section header made of a title, an optional subtitle and, for home-feed items, a
 * category icon or a colored stripe when no icon applies. Only HomeFeedItem supplies the subtitle,
 * section type and category; any other ListItem leaves them null or -1 and does not touch the icon
 * or stripe. SectionStyles maps a section type and category name to a drawable, and a category
 * name to a tint. Unknown names fall back to the pressreader_main_green color resource.
 */
package app.feed.holders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ep.odyssey.ImageLoader
import preview.ArticlePreviewLayoutManager
import app.theme.ViewStateUtils
import app.ui.callbacks.FlowListener
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.pelridor.state.FlowMode
import listitems.Block
import listitems.HomeFeedItem
import listitems.ListItem

open class SectionHeaderViewHolder(itemView: View) : SectionViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView: TextView = itemView.findViewById(com.evsanor.calgarysun.market2.R.id.sub_title)
    private val iconView: ImageView = itemView.findViewById(com.evsanor.calgarysun.market2.R.id.title_icon)
    private val stripeView: View = itemView.findViewById(com.evsanor.calgarysun.market2.R.id.title_stripe)

    override fun bind(
        service: Service,
        section: Block,
        listener: FlowListener,
        imageLoader: ImageLoader?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // Throws ClassCastException for a Block that is not a ListItem.
        val listItem = section as ListItem
        val title = listItem.title
        titleView.text = title

        var category: String? = null
        var subtitle: String? = null
        var feedSectionType = -1
        var showIcon = false

        if (listItem is HomeFeedItem) {
            // Shadows the section parameter; from here on it refers to the home-feed section.
            val section = listItem.section
            subtitle = section.subtitle
            feedSectionType = section.type
            category = section.category
            showIcon = true
        }

        // A null subtitle and an empty one are treated the same and both hide the view.
        val hasSubtitle = !subtitle.isNullOrEmpty()
        subtitleView.visibility = if (hasSubtitle) View.VISIBLE else View.GONE
        subtitleView.text = subtitle

        val layoutParams = titleView.layoutParams as ViewGroup.MarginLayoutParams
        // The title gets a 4 dp top margin when there is no subtitle and 0 when there is one.
        layoutParams.topMargin = if (hasSubtitle) ViewStateUtils.dpToPx(0) else ViewStateUtils.dpToPx(4)

        // Non-home-feed items skip this block, so the icon and stripe keep whatever state the view
        // already had.
        if (showIcon) {
             val iconRes = SectionStyles.iconForCategory(feedSectionType, category)
             if (iconRes != null) {
                 iconView.setImageResource(iconRes)
                 iconView.visibility = View.VISIBLE
                 // The tint is chosen by category name alone. Example: type 6 with "Arts" gets the
                 // art icon but the fallback green tint, because colorForCategory has no "Arts"
                 // case.
                 iconView.drawable.setTint(SectionStyles.colorForCategory(category, itemView.context))
             } else {
                 // This path only recolors the stripe; the stripe's visibility is left as it was.
                 val colorRes = com.evsanor.calgarysun.market2.R.color.pressreader_main_green
                 val color = itemView.resources.getColor(colorRes)
                 stripeView.setBackgroundColor(color)
                 iconView.visibility = View.GONE
             }
        }
    }

    override fun recycle() {}

    object SectionStyles {
        /**
         * Matching is exact and case-sensitive. The literals are color ints passed straight to
         * setTint; any other name, or null, resolves the green resource through the given context.
         */
        fun colorForCategory(category: String?, context: Context): Int {
            return when (category) {
                "International" -> -3407872
                "Sports" -> -11611268
                "Business" -> -15968098
                "Editorial" -> -1141993
                "Entertainment" -> -9677098
                "Technology", "Tech" -> -14242336
                else -> {
                    val colorId = com.evsanor.calgarysun.market2.R.color.pressreader_main_green
                    context.resources.getColor(colorId)
                }
            }
        }

        /**
         * Types 0, 4 and 7 get fixed icons whatever the category, and type 6 picks by category
         * name. Example: (6, "Sports") gives ic_sports, (6, "Weather") gives null and (3,
         * "Sports") gives null. A null result makes bind hide the icon and show the stripe.
         */
        fun iconForCategory(feedSectionType: Int, category: String?): Int? {
            // Shared by type 4 and the "Recommended" category under type 6.
            val recommendedIcon = com.evsanor.calgarysun.market2.R.drawable.ic_readerchoice_filled
            
            return when (feedSectionType) {
                0 -> com.evsanor.calgarysun.market2.R.drawable.ic_top_filled
                4 -> recommendedIcon
                6 -> {
                    when (category) {
                        "Arts" -> com.evsanor.calgarysun.market2.R.drawable.ic_art_filled
                        "Business" -> com.evsanor.calgarysun.market2.R.drawable.ic_business
                        "Entertainment" -> com.evsanor.calgarysun.market2.R.drawable.ic_entertainment
                        "Editorial" -> com.evsanor.calgarysun.market2.R.drawable.ic_editorial
                        "Health" -> com.evsanor.calgarysun.market2.R.drawable.ic_health_filled
                        "International" -> com.evsanor.calgarysun.market2.R.drawable.ic_international
                        "Opinion" -> com.evsanor.calgarysun.market2.R.drawable.ic_opinion_filled
                        "Politics" -> com.evsanor.calgarysun.market2.R.drawable.ic_politics_filled
                        "Recommended" -> recommendedIcon
                        "Science" -> com.evsanor.calgarysun.market2.R.drawable.ic_science
                        "Sports" -> com.evsanor.calgarysun.market2.R.drawable.ic_sports
                        "Tech", "Technology" -> com.evsanor.calgarysun.market2.R.drawable.ic_technology_filled
                        else -> null
                    }
                }
                7 -> com.evsanor.calgarysun.market2.R.drawable.ic_topic_filled
                else -> null
            }
        }
    }

    companion object {
        const val TYPE_SECTION_HEADER = 0
    }
}
