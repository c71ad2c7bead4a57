package fe

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The spans of a grid of stories: the header takes the whole row, a story one column on tablets. */
object GridSpans {
    @JvmStatic
    fun create(isTablet: Boolean, adapter: RecyclerView.Adapter<*>, columns: Int): GridLayoutManager.SpanSizeLookup =
        object : GridLayoutManager.SpanSizeLookup() {
            // Position 0 always spans all columns, and on phones every row does; with 2 columns a
            // tablet story gets 1.
            override fun getSpanSize(position: Int) = if (position == 0 || !isTablet) columns else 1
        }
}
