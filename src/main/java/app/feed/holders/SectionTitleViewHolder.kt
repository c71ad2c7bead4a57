/*
 * Shows a clickable "continue" line for a feed section. It builds the text by putting the section
 * title into a string resource template and styling it with spans. The title portion is bold, and
 * the whole text takes the theme's feedCardTitleTextColor, which is resolved once when the holder
 * is created.
 */
package app.feed.holders

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.feed.actions.ClickListener
import ep.odyssey.ImageLoader
import preview.ArticlePreviewLayoutManager
import app.ui.callbacks.FlowListener
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.pelridor.state.FlowMode
import listitems.Block
import listitems.SectionItem

class SectionTitleViewHolder(itemView: View) : SectionViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val boldSpan = StyleSpan(Typeface.BOLD)
    private val greenSpan: ForegroundColorSpan

    init {
        val outValue = TypedValue()
        itemView.context.theme.resolveAttribute(com.evsanor.calgarysun.market2.R.attr.feedCardTitleTextColor, outValue, true)
        // Uses the resolved attribute's raw data as the color, so the attribute must resolve to a
        // color value rather than a reference.
        greenSpan = ForegroundColorSpan(outValue.data)
    }

    override fun bind(
        service: Service,
        section: Block,
        listener: FlowListener,
        imageLoader: ImageLoader?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        val sectionItem = section as SectionItem
        // Each bind replaces the previous click listener, so a recycled view reports the section
        // it now shows.
        itemView.setOnClickListener(ClickListener(listener, sectionItem))

        val title = sectionItem.feedSection.title
        val template = itemView.context.getString(com.evsanor.calgarysun.market2.R.string.article_homefeed_section_continue_more)
        // The title starts where the placeholder starts. Example: "More from %s" gives index 10,
        // and with title "News" the bold span covers 10 to 14.
        val index = template.indexOf('%')
        val span = SpannableStringBuilder(template.format(title))
        val insets = index
        
        span.setSpan(boldSpan, insets, insets + title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Covers the whole formatted text: the "%s" placeholder is replaced by the title
        span.setSpan(greenSpan, 0, title.length + template.length - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        titleView.setText(span, TextView.BufferType.SPANNABLE)
    }

    override fun recycle() {}

    companion object {
        const val TYPE_SECTION_TITLE = 0
    }
}
