package app.feed.holders

import android.view.View
import app.ui.callbacks.TaskRunnable

/**
 * Has a large card measured and drawn again once its caption is in the window, where the lines of
 * its title are known.
 */
internal class CaptionAttachListener(private val holder: LargeArticleViewHolder) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        // Posted, so it runs after attaching completes.
        v.post(TaskRunnable(holder))
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Removed on detach, so it fires for one attach only.
        v.removeOnAttachStateChangeListener(this)
    }
}
