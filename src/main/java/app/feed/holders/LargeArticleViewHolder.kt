/*
 * Binds a large article card where the title and caption share a four-line budget beside an image.
 * bind first derives textWidth from the item width, image width and margins, then lets the base
 * class bind. It then measures the title with StaticLayout to cap its lines and gives the caption
 * the rest. Finally it swaps in fresh layout and attach listeners on the caption, removing those
 * from the previous bind. The layout listener repeats the line split after real layout and resizes
 * the image to the text height.
 */
package app.feed.holders

import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import articles.ArticleImage
import app.di.AppServices
import app.feed.holders.ArticleViewHolder.LayoutSnapshot
import ep.odyssey.ImageLoader
import preview.ArticlePreviewLayoutManager
import app.reading.FontSizes
import app.text.Fonts
import com.evsanor.calgarysun.market2.R
import app.ui.callbacks.FlowListener
import com.evsanor.pressreader.android.reading.pelridor.state.FlowMode
import kotlin.jvm.internal.Ref
import listitems.SimilarArticlesBlock

class LargeArticleViewHolder(itemView: View) : ArticleViewHolder(itemView) {
    
    /**
     * Pixel width for title and caption text, also read by TitleLayoutListener for its own
     * measurements, so each bind sets it before any layout pass.
     */
    var textWidth = 0
    private var layoutListener: View.OnLayoutChangeListener? = null
    private var attachListener: View.OnAttachStateChangeListener? = null
    
    /**
     * Read by TitleLayoutListener; while true, the image height is set to the measured height of
     * the text column.
     */
    val usesDynamicHeight: Boolean = true

    override fun applyTitleStyle() {
        super.applyTitleStyle()
        titleView?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizes.scaled(18))
            it.typeface = Typeface.DEFAULT_BOLD
        }
    }

    override fun bind(
        data: SimilarArticlesBlock,
        listener: FlowListener,
        imageLoader: ImageLoader,
        layoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // Text width: item width minus image width, container left margin and both horizontal margins
        imageView?.let { imgView ->
            val imgContainer = imgView.parent as ViewGroup
            val containerLP = imgContainer.layoutParams as ViewGroup.MarginLayoutParams
            val imgLP = imgView.layoutParams as ViewGroup.MarginLayoutParams
            
            // Example: width 1000, image 300, container left margin 20 and a horizontal margin of
            // 16 give 1000 - 300 - 20 - 32 = 648.
            textWidth = data.width - imgLP.width - containerLP.leftMargin - (itemView.resources.getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2)
            // A narrow item could make the width negative, which a StaticLayout will not accept.
            if (textWidth < 0) textWidth = 0
        }

        super.bind(data, listener, imageLoader, layoutManager, mode)

        val imageHeight = imageView!!.layoutParams.height
        val summary = data.article.summary()
        val summaryText = summary?.text ?: ""
        
        // The title's line cap is measured from the title text laid out with the title's paint
        // and textWidth.
        val layout = StaticLayout(
            titleView.text,
            titleView.paint,
            textWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f, 1.0f, true
        )
        
        // At most 4 lines in total, and the caption gets whatever the title layout leaves, never
        // below 0.
        val titleMaxLines = Math.min(4, layout.lineCount)
        // Example: a 3-line title keeps 3 lines and leaves 1 for the caption; a 6-line title is
        // cut to 4 and the caption gets max(0, -2) = 0.
        titleView.maxLines = titleMaxLines
        
        captionView?.let { caption ->
            caption.maxLines = Math.max(0, 4 - layout.lineCount)
            // The caption is shown even when it is left 0 lines.
            caption.visibility = View.VISIBLE
            
            caption.let {
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizes.scaled(16))
                // The serif font is only applied when the user has not chosen system fonts;
                // otherwise the view keeps its current typeface.
                if (!AppServices.instance.settings.appearance.useSystemFonts) {
                    it.typeface = Fonts.load(it.context, R.font.merriweather)
                }
                it.setLineSpacing(0.0f, 1.3f)
            }
            
            styleText(caption, data.article)
            
            // A new snapshot holder per bind means the new listener never compares against bounds
            // recorded for an earlier binding.
            val ref = Ref.ObjectRef<LayoutSnapshot>()
            ref.element = LayoutSnapshot()
            
            // Recycled holders would otherwise stack one listener per bind on the same caption
            // view.
            layoutListener?.let { caption.removeOnLayoutChangeListener(it) }
            attachListener?.let { caption.removeOnAttachStateChangeListener(it) }
            val listener2 = TitleLayoutListener(ref, this, data)
            layoutListener = listener2
            caption.addOnLayoutChangeListener(listener2)
            val attach = CaptionAttachListener(this)
            attachListener = attach
            caption.addOnAttachStateChangeListener(attach)
        }
    }

    /**
     * Returns the image view's current params unchanged, whatever the width and image.
     */
    override fun getImageLayoutParams(width: Int, image: ArticleImage): ViewGroup.LayoutParams {
        return imageView!!.layoutParams
    }

    override fun isWideLayout(): Boolean = false
    
    override fun hasExtraImage(): Boolean = false
    
    override fun hasCaption(): Boolean {
        return false
    }

    companion object {
        const val TYPE_LARGE_ARTICLE = 0
    }
}
