package fh

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * The latest news of a title's online stories: the feed at [link] of [service], shown as
 * [collection]; [reload] asks for a fresh copy.
 */
class LatestNewsLoader(
    @JvmField val service: Service?,
    @JvmField val link: String,
    @JvmField val collection: Collection?,
    @JvmField val reload: Boolean
)
