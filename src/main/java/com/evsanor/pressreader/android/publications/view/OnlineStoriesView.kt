package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import bg.OnlineStoriesAdapter
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import fh.LatestNewsLoader

/** The online stories of a title, once their feed's link is known (see OnlineStoriesAdapter). */
class OnlineStoriesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    /**
     * All three start null. This class never reads them, so their use is up to the code that sets
     * them.
     */
    var collection: Collection? = null
    var loader: LatestNewsLoader? = null
    var storiesAdapter: OnlineStoriesAdapter? = null

    companion object {
        const val DEFAULT_COLUMN_COUNT = 1
    }
}
