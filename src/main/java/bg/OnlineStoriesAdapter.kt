package bg

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.theme.ViewStateUtils
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView
import fh.LatestNewsLoader
import preview.ArticlePreviewLayoutManager

/**
 * The online stories of a title: a header with [title] above the stories that [loader] brings,
 * laid out by [layoutManager] in [view].
 */
class OnlineStoriesAdapter(
    val loader: LatestNewsLoader,
    val layoutManager: ArticlePreviewLayoutManager,
    val view: OnlineStoriesView,
    val title: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The space between the stories. */
    val spacing = ViewStateUtils.dpToPx(8)

    /**
     * Always a single row, the header.
     */
    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    /**
     * Every position shows the title, since the only row is the header.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = title
    }
}
