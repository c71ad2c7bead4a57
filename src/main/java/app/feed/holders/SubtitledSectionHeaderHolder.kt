/*
 * Adds a subtitle to the section header. bind first applies the base styling for the type. For a
 * SubtitledSectionHeaderBlock it then replaces the title with the block's own title in the large
 * font, shows the description with the block's subtitle and hides the action label. It also makes
 * the title open the block's section. Any other block keeps the plain base header.
 */
package app.feed.holders

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.pelridor.PelriDor
import app.ui.callbacks.FlowListener
import listitems.SectionHeaderBlock
import listitems.SubtitledSectionHeaderBlock
import ep.odyssey.ImageLoader
import preview.ArticlePreviewLayoutManager

class SubtitledSectionHeaderHolder(val rootView: View) : SectionHeaderHolder(rootView) {

    override fun bind(
            service: Service,
            model: SectionHeaderBlock,
            listener: FlowListener,
            imageLoader: ImageLoader?,
            articlePreviewLayoutManager: ArticlePreviewLayoutManager,
            mode: PelriDor.Mode
    ) {
        // Runs before the subtitled changes, so they override the base title, size and label.
        applySectionType(model.type, listener)

        if (model is SubtitledSectionHeaderBlock) {
            val titleContainerParent = titleContainer.parent as View
            // The parent of the title container must be a View, and its height is set to wrap
            // content so the title and description fit.
            titleContainerParent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // The description may be missing from the layout, so the safe calls below do nothing
            // when it is absent.
            val descriptionView = rootView.findViewById<TextView>(R.id.description)

            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, rootView.context.resources.getDimension(R.dimen.section_header_font_large))
            title.text = model.title

            descriptionView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, rootView.context.resources.getDimension(R.dimen.section_header_font_subtitle))
            descriptionView?.text = model.subtitle
            descriptionView?.visibility = View.VISIBLE

            // Hidden even when the section type would give a "see all" label.
            label.visibility = View.GONE

            // The title opens the section's own feed, a category.
            title.setOnClickListener { listener.openHomeFeedSection(com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection(model.sectionId, model.title)) }
        }
    }
}
