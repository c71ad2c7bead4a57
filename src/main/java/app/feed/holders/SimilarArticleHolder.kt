/*
 * Shows an article from a similar-articles block. It reuses ArticleHolder's binding, then applies
 * its own background, a bold scaled 18sp title limited to five lines, and full width with no swipe
 * or selection. On each bind it removes the previous title and subtitle layout listeners before
 * building new ones. Each new listener gets its own Margins holder wrapped in a Ref, plus this
 * holder and the block, and tells title from subtitle by passing 0 or 1. The image keeps its own
 * layout params whatever the position.
 */
package app.feed.holders

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.reading.pelridor.PelriDor
import app.ui.callbacks.FlowListener
import articles.ArticleImage
import listitems.SimilarArticlesBlock
import ep.odyssey.ImageLoader
import preview.ArticlePreviewLayoutManager
import app.reading.FontSizes as TextSizes
import kotlin.jvm.internal.Ref

class SimilarArticleHolder(view: View) : ArticleHolder(view) {

    /**
     * Kept so the next bind can remove it, which stops listeners from piling up on a reused title
     * view.
     */
    var layoutListener: View.OnLayoutChangeListener? = null
    var secondLayoutListener: View.OnLayoutChangeListener? = null

    override fun bindItem(block: SimilarArticlesBlock?, listener: FlowListener?, imageLoader: ImageLoader?, articlePreviewLayoutManager: ArticlePreviewLayoutManager?, mode: PelriDor.Mode?) {
        super.bindItem(block, listener, imageLoader, articlePreviewLayoutManager, mode)

        container?.background = itemView.resources.getDrawable(R.drawable.search_results_article_similar_background, null)

        // Removal has to run before the new listeners are built, because the fields are
        // overwritten just below.
        layoutListener?.let { title.removeOnLayoutChangeListener(it) }
        secondLayoutListener?.let { subtitle?.removeOnLayoutChangeListener(it) }
        // 0 marks the title listener, 1 the subtitle listener
        val titleMargins = Ref.ObjectRef<Margins>()
        // The Ref.ObjectRef gives the listener a mutable slot shared with whatever else holds the
        // same Ref.
        titleMargins.element = Margins()
        layoutListener = LayoutChangeListener(titleMargins, this, block, 0)

        // A subtitle listener is only built when this layout has a subtitle view.
        if (subtitle != null) {
            val subtitleMargins = Ref.ObjectRef<Margins>()
            subtitleMargins.element = Margins()
            secondLayoutListener = LayoutChangeListener(subtitleMargins, this, block, 1)
        }

        title.addOnAttachStateChangeListener(SimilarArticleAttachListener(this))
        title.addOnLayoutChangeListener(layoutListener)
        title.maxLines = 5
    }

    override fun isFullWidth(): Boolean = true
    override fun isSwipeable(): Boolean = false
    override fun isSelectable(): Boolean = false

    /**
     * Runs after the base style, so the 18sp bold values win over the base ones.
     */
    override fun applyTitleStyle() {
        super.applyTitleStyle()

        title?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizes.scaled(18))
            setTypeface(Typeface.DEFAULT_BOLD)
        }
    }

    /**
     * Ignores position and articleImage and returns the image's current params, and it throws if
     * image is null.
     */
    override fun getImageLayoutParams(position: Int, articleImage: ArticleImage?): ViewGroup.LayoutParams {
        return image!!.layoutParams
    }

    companion object {
        const val defaultMode = 0
    }
}
