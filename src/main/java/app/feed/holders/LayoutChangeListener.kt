package app.feed.holders

import android.view.View
import android.view.ViewGroup
import app.ui.callbacks.TaskRunnable
import kotlin.jvm.internal.Ref
import listitems.SimilarArticlesBlock

/**
 * Keeps the title (kind 0) or the subtitle (kind 1) of a similar-article card clear of the image in
 * the card's top corner: a text that starts above the image's bottom ends 8dp before the image, one
 * below it takes the whole width. margins holds what was applied last, so a pass that needs the same
 * margins changes nothing and the change can't set off layouts without end.
 */
internal class LayoutChangeListener(
    private val margins: Ref.ObjectRef<Margins>,
    private val holder: SimilarArticleHolder,
    private val block: SimilarArticlesBlock?,
    private val kind: Int
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // a listener of an earlier bind of the row
        if (block == null || holder.article !== block.article) return
        // A card without a view of that kind is left alone.
        val view = (if (kind == 0) holder.title else holder.subtitle) ?: return
        val image = holder.image
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        // At density 2.0 the gap is 16px; an image 200px wide then gives an end margin of 216.
        val gap = (8 * v.resources.displayMetrics.density).toInt()
        val end = if (image.visibility != View.GONE && view.top < image.bottom) image.width + gap else 0
        val wanted = Margins(params.leftMargin, params.topMargin, end, params.bottomMargin)
        if (wanted == margins.element) return
        margins.element = wanted
        params.rightMargin = end
        params.marginEnd = end
        // Setting the params asks for another layout, which calls this again; the equality check
        // above ends it.
        view.layoutParams = params
        // Posted, so it runs after the current layout pass.
        view.post(TaskRunnable(holder))
    }
}
