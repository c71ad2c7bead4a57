/*
 * Styles the header row shown above each feed section, based only on the section's type. Both the
 * list bind and the standalone bind pass through applySectionType. That method sets the title text
 * and size, the bottom margin, the action label and its visibility, the icon, the top divider and
 * the click listeners for the label and icon. create inflates the section_header layout for this
 * holder, and subclasses can add more to bind.
 */
package app.feed.holders

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.pelridor.PelriDor
import app.di.AppServices
import app.ui.callbacks.FlowListener
import app.config2.AppConfig
import listitems.SectionHeaderBlock
import ep.odyssey.ImageLoader
import preview.ArticlePreviewLayoutManager

open class SectionHeaderHolder : BlockHolder<SectionHeaderBlock> {

    val title: TextView
    val titleContainer: ViewGroup
    val image: ImageView
    val label: TextView
    val topDivider: View
    val bottomDivider: View

    /**
     * Each view is looked up once here, and every id except description must be in the layout for
     * the non-null fields.
     */
    constructor(view: View) : super(view) {
        title = view.findViewById(R.id.title)
        val description: TextView? = view.findViewById(R.id.description)
        titleContainer = view.findViewById(R.id.title_container)
        image = view.findViewById(R.id.image)
        label = view.findViewById(R.id.label)
        topDivider = view.findViewById(R.id.top_divider)
        bottomDivider = view.findViewById(R.id.bottom_divider)
    }

    override fun bind(service: Service, model: SectionHeaderBlock, listener: FlowListener, imageLoader: ImageLoader?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: PelriDor.Mode) {
        applySectionType(model.type, listener)
    }

    /**
     * Sets every property that depends on sectionType each time it runs, so a holder reused for
     * another type is fully restyled, apart from elevation.
     */
    fun applySectionType(sectionType: SectionHeaderBlock.SectionType, listener: FlowListener) {
        val context = itemView.context

        // If the newspaper label resource is empty, the placeholder string is used instead. The
        // online-stories title below uses the same fallback.
        var labelText = context.getString(R.string.newspaper_details_label)
        if (labelText.isEmpty()) {
            labelText = context.getString(R.string.newspaper_details_label_placeholder)
        }

        var onlineStoriesString = context.getString(R.string.home_collection_name)
        if (onlineStoriesString.isEmpty()) {
            onlineStoriesString = context.getString(R.string.online_stories)
        }

        // The when covers every SectionType, so adding a new enum value stops this code from
        // compiling until a title is chosen for it.
        val titleText = when (sectionType) {
            SectionHeaderBlock.SectionType.NEWSPAPER, SectionHeaderBlock.SectionType.HEADER -> labelText
            SectionHeaderBlock.SectionType.RSS -> onlineStoriesString
            SectionHeaderBlock.SectionType.DOWNLOADED -> context.getString(R.string.my_downloads)
            SectionHeaderBlock.SectionType.BOOKMARKS -> context.getString(R.string.saved_articles)
            SectionHeaderBlock.SectionType.INTERESTS -> context.getString(R.string.recommended_interests)
            SectionHeaderBlock.SectionType.SEARCH_PUBLICATIONS -> context.getString(R.string.local_store_title)
            SectionHeaderBlock.SectionType.SEARCH_INTERESTS -> context.getString(R.string.userinterests_title)
            SectionHeaderBlock.SectionType.SEARCH_STORIES -> context.getString(R.string.stories)
            SectionHeaderBlock.SectionType.SEARCH_BOOKS -> context.getString(R.string.books)
        }

        title.text = titleText

        // Only NEWSPAPER and HEADER get the large font. The dimension is in pixels, which is why
        // COMPLEX_UNIT_PX is used below.
        val titleSize = when (sectionType) {
            SectionHeaderBlock.SectionType.NEWSPAPER, SectionHeaderBlock.SectionType.HEADER -> context.resources.getDimension(R.dimen.section_header_font_large)
            else -> context.resources.getDimension(R.dimen.section_header_font)
        }

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)

        // HEADER gets no gap under the title container, and every other type gets the padding
        // dimension as a bottom margin.
        val paddingBottom = when (sectionType) {
            SectionHeaderBlock.SectionType.HEADER -> 0
            else -> context.resources.getDimension(R.dimen.section_header_padding_bottom).toInt()
        }

        // Needs the container's parent to give it MarginLayoutParams, or the cast throws.
        val titleContainerLayoutParams = titleContainer.layoutParams as ViewGroup.MarginLayoutParams
        titleContainerLayoutParams.bottomMargin = paddingBottom

        val topMargin = 0

        // RSS, HEADER and BOOKMARKS get an empty label, which hides the "see all" button further
        // down, while every other type shows it.
        val buttonText = when (sectionType) {
            SectionHeaderBlock.SectionType.NEWSPAPER -> context.getString(R.string.see_all)
            SectionHeaderBlock.SectionType.RSS, SectionHeaderBlock.SectionType.HEADER, SectionHeaderBlock.SectionType.BOOKMARKS -> ""
            SectionHeaderBlock.SectionType.DOWNLOADED, SectionHeaderBlock.SectionType.INTERESTS, SectionHeaderBlock.SectionType.SEARCH_PUBLICATIONS, SectionHeaderBlock.SectionType.SEARCH_INTERESTS, SectionHeaderBlock.SectionType.SEARCH_STORIES, SectionHeaderBlock.SectionType.SEARCH_BOOKS -> context.getString(R.string.see_all)
        }

        val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams

        // Elevation is set here only for INTERESTS.
        if (sectionType == SectionHeaderBlock.SectionType.INTERESTS) {
            val elevation = context.resources.getDimension(R.dimen.feed_interests_section_elevation)
            itemView.elevation = elevation
        }

        // The item's top margin is always reset to zero.
        layoutParams.topMargin = topMargin

        label.text = buttonText
        label.visibility = if (!buttonText.isEmpty()) View.VISIBLE else View.GONE
        // 0 marks a click on the label, 1 a click on the image
        label.setOnClickListener(SectionHeaderClickListener(listener, sectionType, this, 0))

        // Only RSS asks for an icon. Every other type passes 0, which setImageIcon turns into a
        // hidden image.
        setImageIcon(when (sectionType) {
            SectionHeaderBlock.SectionType.RSS -> R.drawable.ic_menu_24dp
            else -> 0
        })

        // INVISIBLE keeps the divider's space, so headers of every type have the same height.
        topDivider.visibility = if (sectionType == SectionHeaderBlock.SectionType.RSS) View.VISIBLE else View.INVISIBLE

        image.setOnClickListener(SectionHeaderClickListener(listener, sectionType, this, 1))
    }

    /** The header's menu button: its icon. */
    val menuButton: View
        get() = image

    /** Binds the header of a section type outside a feed's list (a pinned header). */
    fun bind(sectionType: SectionHeaderBlock.SectionType, listener: FlowListener) = applySectionType(sectionType, listener)

    /** The divider under the header, shown above a list that continues the section. */
    fun setFooterVisible(visible: Boolean) = setBottomDividerVisible(visible)

    /**
     * Nothing to release, since bind keeps no subscriptions or requests.
     */
    override fun recycle() {}

    fun setBottomDividerVisible(visible: Boolean) {
        bottomDivider.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Shows the icon only when resId is non-zero and the app's home toolbar type is Sticky. In
     * every other case the image is GONE and takes no space.
     */
    fun setImageIcon(resId: Int) {
        image.setImageResource(resId)
        image.visibility = if (resId == 0 || AppServices.getInstance().settings.oemBuildParams.homeToolbarType != AppConfig.HomeToolbarType.Sticky) View.GONE else View.VISIBLE
    }

    companion object {
        fun create(parent: ViewGroup?): SectionHeaderHolder {
            // attachToRoot is false because the RecyclerView attaches the row itself, while the
            // parent still supplies the layout params.
            val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.section_header, parent, false)
            return SectionHeaderHolder(itemView)
        }
    }
}
