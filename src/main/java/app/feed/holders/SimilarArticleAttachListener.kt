package app.feed.holders

import android.view.View

/**
 * Lays the subtitle's layout listener on while a similar-article card's title is in the window,
 * and takes both of the holder's layout listeners off when it leaves.
 */
internal class SimilarArticleAttachListener(private val holder: SimilarArticleHolder) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        val listener = holder.secondLayoutListener ?: return
        // Removing first keeps a repeated attach from adding the same listener twice.
        holder.subtitle?.removeOnLayoutChangeListener(listener)
        holder.subtitle?.addOnLayoutChangeListener(listener)
    }

    override fun onViewDetachedFromWindow(v: View) {
        v.removeOnLayoutChangeListener(holder.layoutListener)
        holder.subtitle?.removeOnLayoutChangeListener(holder.secondLayoutListener)
        // The listener takes itself off on detach, so it serves one attach only and is not called
        // on a later one.
        v.removeOnAttachStateChangeListener(this)
    }
}
