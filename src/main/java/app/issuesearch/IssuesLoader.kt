/*
 * Builds the newest issue of each title from items the data repository already holds, for one
 * service or for all, in a task posted to the main looper; latest is both the kept answer and the
 * marker of the load under way.
 */
package app.issuesearch

import android.os.Handler
import android.os.Looper
import app.core.Resource
import app.di.AppServices
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * The latest issues of the titles that the catalog has loaded for the filter's service, newest
 * first. The answer is kept until clear(); the callback gets it on the main thread.
 */
class IssuesLoader {
    private val handler = Handler(Looper.getMainLooper())
    private var latest: Resource<List<CatalogItem>> = Resource.Idle()

    fun loadLatest(filter: NewspaperFilter, callback: (Resource<List<CatalogItem>>) -> Unit): Resource<List<CatalogItem>> {
        val current = latest
        // An Error or Idle value starts a new load, whose Loading carries the old data along.
        if (current is Resource.Success || current is Resource.Loading) {
            return current
        }
        val loading: Resource<List<CatalogItem>> = Resource.Loading(current.data, false)
        latest = loading
        val service = filter.service
        handler.post {
            // A clear() made before the task runs replaces latest, so this stale task ends without
            // calling back.
            if (latest !== loading) {
                return@post
            }
            val result: Resource<List<CatalogItem>> = try {
                val repository = AppServices.getInstance().dataRepository
                val items = if (service != null) repository.findByService(service.id) else repository.items.values.toList()
                // Per cid the latest issueDate wins, an undated issue counting as 0: dates 1 and 3
                // keep the issue of 3.
                val newest = items
                    .groupBy { it.cid }
                    .mapNotNull { (_, issues) -> issues.maxByOrNull { it.issueDate?.time ?: 0L } }
                    .sortedByDescending { it.issueDate?.time ?: 0L }
                Resource.Success(newest, false)
            } catch (e: RuntimeException) {
                Resource.Error(e.message ?: "", true, null, false)
            }
            latest = result
            callback(result)
        }
        return loading
    }

    fun clear() {
        latest = Resource.Idle()
    }
}
