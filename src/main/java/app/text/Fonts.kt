package app.text

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/** The app's own fonts (res/font). */
object Fonts {
    /** The font of that resource id, or null when it can't be read. */
    fun load(context: Context, id: Int): Typeface? = ResourcesCompat.getFont(context, id)
}
