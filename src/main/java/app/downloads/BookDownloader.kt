/*
 * Fills one reusable download job with the item's license URLs, then either queues it in the
 * shared mDownloadJobs list or runs it directly. It then executes every listed job while holding
 * that list's lock. The job saves to a file named "file" in the book's library directory and posts
 * a DownloadEvent for the item.
 */
package app.downloads

import bus.EventBus
import app.core.AppExecutor
import app.events.DownloadEvent
import tasks.DownloadTask
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import java.io.File

class BookDownloader(item: MyLibraryItem?, threadPool: AppExecutor) : DownloadTask(item, threadPool) {

    val downloadItem: DownloadItem = DownloadItem()
    
    override fun enqueueDownload() {
        synchronized(mDownloadJobs) {
            downloadItem.urls.clear()
            for (url in mItem.licenseUrls) {
                downloadItem.urls.add(url)
            }
            // without flag 0x80 the job is queued, with it the job is run at once
            if ((flags and 0x80) == 0) {
                // The same downloadItem is reused on every call, so this check keeps it from being
                // listed twice.
                if (!mDownloadJobs.contains(downloadItem)) {
                    mDownloadJobs.add(downloadItem)
                }
            } else {
                runJob(downloadItem)
            }

            mDownloadJobs.forEach { it.execute() }
        }
    }

    inner class DownloadItem: Job(128, true, 10, 60) {
        override fun getFile(): File = File((mItem as MyLibraryBookItem).getLibraryDir(true), "file")

        override fun postDownloadEvent() {
            EventBus.instance.publisher.post(DownloadEvent(mItem))
        }
    }
}
