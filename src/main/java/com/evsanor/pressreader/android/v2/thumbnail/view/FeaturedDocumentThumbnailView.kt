/*
 * Inflates the layout named by getLayoutId into this frame during construction, then reads the
 * inflated thumbnail child's layout params to decide whether its size counts as explicit.
 * Subclasses supply another layout by overriding getLayoutId, which runs from init.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evsanor.calgarysun.market2.R

open class FeaturedDocumentThumbnailView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this)

        val thumbnailLayoutParams = findViewById<View>(R.id.thumbnail).layoutParams
        // A WRAP_CONTENT width is never explicit; any other width is explicit only with a positive
        // pixel height, so a MATCH_PARENT (-1) height gives false.
        when (thumbnailLayoutParams.width) {
            ViewGroup.LayoutParams.WRAP_CONTENT -> setThumbnailSizeExplicit(false)
            else -> setThumbnailSizeExplicit(findViewById<View>(R.id.thumbnail).layoutParams.height > 0)
        }
    }

    /**
     * Called from the superclass init, so an override must not read its own class's properties,
     * which are not yet initialised.
     */
    open fun getLayoutId() = R.layout.thumbnail_view

    fun setThumbnailSizeExplicit(explicit: Boolean) {
    }
}
