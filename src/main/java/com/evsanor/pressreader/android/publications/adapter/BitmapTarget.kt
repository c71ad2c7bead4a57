/*
 * Glide target that hands each decoded bitmap to a callback, requesting the given width and the
 * image's original height.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

class BitmapTarget(
    private val callback: (bitmap: Bitmap) -> Unit,
    size: Int
) : CustomTarget<Bitmap>(size, Target.SIZE_ORIGINAL) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) =
        callback.invoke(resource)

    /**
     * The callback gets no notice when Glide clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        // no-op
    }
}
