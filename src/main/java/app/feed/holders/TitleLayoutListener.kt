/*
 * Reapplies the large article card's title and caption line split whenever the caption's bounds
 * actually change, and sizes the image to match the text. It shares a snapshot holder with
 * LargeArticleViewHolder.bind, which creates a fresh one per bind, and reads the owner's
 * textWidth, which bind sets first. After measuring, it posts a TaskRunnable for the owner to run
 * after this callback.
 */
package app.feed.holders

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import app.feed.holders.ArticleViewHolder.LayoutSnapshot
import app.ui.callbacks.TaskRunnable
import kotlin.jvm.internal.Ref
import listitems.SimilarArticlesBlock

internal class TitleLayoutListener(
    private val layoutState: Ref.ObjectRef<LayoutSnapshot>,
    private val owner: LargeArticleViewHolder,
    private val section: SimilarArticlesBlock
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val currentSnapshot = LayoutSnapshot(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        // A pass whose new and old bounds match the last one does nothing, so the changes made
        // below do not redo this work on every layout.
        if (currentSnapshot == layoutState.element) return
        
        layoutState.element = currentSnapshot

        // Calculate remaining lines
        val usedLines = owner.titleView.lineCount
        // Unlike bind, this uses the title view's real line count. Example: 3 rendered lines leave
        // 1 for the caption.
        val availableLines = 4 - usedLines
        val captionMaxLines = Math.max(0, availableLines)
        owner.captionView.maxLines = captionMaxLines

        // Apply formatting to caption
        owner.styleText(owner.captionView, section.article)

        // Dynamic height adjustment
        if (owner.usesDynamicHeight) {
            val titleCalculator = StaticLayout(
                owner.titleView.text, 
                owner.titleView.paint, 
                owner.textWidth, 
                Layout.Alignment.ALIGN_NORMAL, 
                1.0f, 1.0f, 
                true
            )
            
            // The title's maxLines was capped at 4 in bind, so at most that many measured lines
            // count.
            val visibleTitleLines = Math.min(owner.titleView.maxLines, titleCalculator.lineCount)
            val byline = owner.bylineView!!
            val lp = byline.layoutParams as ViewGroup.MarginLayoutParams
            
            // Example: three 24 px lines give getLineBottom(2) = 72; with a 40 px byline and an 8
            // px bottom margin the height is 120.
            var totalHeight = titleCalculator.getLineBottom(visibleTitleLines - 1) + lp.height + lp.bottomMargin

            if (owner.captionView != null && !owner.captionView.text.isNullOrEmpty()) {
                val captionCalculator = StaticLayout(
                    owner.captionView.text,
                    owner.captionView.paint,
                    owner.textWidth,
                    Layout.Alignment.ALIGN_NORMAL, 
                    1.0f, 1.0f, 
                    true
                )
                // The line count comes from the caption view, but the heights come from the fresh
                // measurement at textWidth.
                val captionLines = Math.min(owner.captionView.maxLines, owner.captionView.lineCount)
                totalHeight += captionCalculator.getLineBottom(captionLines - 1)
            }

            owner.imageView!!.layoutParams.height = totalHeight
        }

        // Posting defers the task until after this layout callback returns.
        owner.titleView.postDelayed(TaskRunnable(owner), 1L)
    }
}
