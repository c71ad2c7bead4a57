/*
 * Draws a thin tinted divider under every visible row of a RecyclerView.
 */
package jg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import app.theme.ViewStateUtils

/** A line of [color] (at [alpha]) below each row of a list, 1 dp high. */
class TintedBlock(context: Context, color: Int, alpha: Float) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        this.color = color
        // Set after color, because setting the color also replaces the alpha; 0.5 becomes 127
        // since toInt truncates 127.5.
        this.alpha = (alpha * 255).toInt()
    }
    private val height = ViewStateUtils.dpToPx(1).toFloat()

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The line starts at the row's bottom edge, so it lies just below the row.
            canvas.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom + height, paint)
        }
    }
}
