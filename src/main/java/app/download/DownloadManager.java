/*
 * Keeps one download task per library item and starts it on a shared pool of four minimum-priority
 * threads. Book items are tracked by cid in bookDownloaders, and every other item by itemId in
 * downloadTasks, where an ExtendedItem gets its own task type. addDownload reuses an existing task
 * for the same key, possibly updating its item, and always calls start. cancelById and cancelByCid
 * look up a task under the same lock that addDownload uses for that map.
 */
package app.download;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.core.AppExecutor;
import app.downloads.BookDownloader;
import app.downloads.BookItem;
import androidx.collection.LongSparseArray;
import extended.ExtendedDownloadTask;
import extended.ExtendedItem;
import tasks.DownloadTask;

public class DownloadManager {
    /**
     * The PriorityBlockingQueue has no comparator, so work waiting for a thread is ordered by
     * natural ordering and must be Comparable.
     */
    public final AppExecutor executor = new AppExecutor("DownloadManager",
            new ThreadPoolExecutor(4, 4,
                    1, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<>(),
                    new AppExecutor.NamedThreadFactory("DownloadManager") {
                        @Override
                        public Thread newThread(Runnable r) {
                            final Thread thread = super.newThread(r);
                            thread.setPriority(Thread.MIN_PRIORITY);
                            return thread;
                        }
                    }));
    public final Map<String, BookDownloader> bookDownloaders = new HashMap<>();
    public final LongSparseArray<DownloadTask> downloadTasks = new LongSparseArray<>();

    public void addDownload(MyLibraryItem item) {
        final DownloadTask downloadTask;
        if (item instanceof BookItem) {
            synchronized (bookDownloaders) {
                BookDownloader downloader = bookDownloaders.get(item.getCid());
                if (downloader == null) {
                    downloader = new BookDownloader(item, executor);
                    bookDownloaders.put(item.getCid(), downloader);
                } else {
                    // the result is not used; the item is always replaced
                    downloader.item.tasks.isEmpty();
                    downloader.item = item;
                }
                downloadTask = downloader;
            }
        } else {
            synchronized (downloadTasks) {
                // Non-book items are keyed by their library item id.
                DownloadTask downloader = downloadTasks.get(item.itemId);
                if (downloader == null) {
                    if (item instanceof ExtendedItem) {
                        downloader = new ExtendedDownloadTask((ExtendedItem) item, executor);
                    } else {
                        downloader = new DownloadTask(item, executor);
                    }
                    downloadTasks.put(item.itemId, downloader);
                } else {
                    // An existing task takes the new item only while its current item has no
                    // tasks; otherwise the old item is kept.
                    if (downloader.item.tasks.isEmpty()) {
                        downloader.item = item;
                    }
                }
                downloadTask = downloader;
            }
        }
        // start is called outside both locks, and it is called even when an existing task was
        // reused.
        downloadTask.start();
    }

    /**
     * The id is looked up among the library item ids; book downloads are not covered here.
     */
    public void cancelById(long itemId) {
        synchronized (downloadTasks) {
            // An unknown id does nothing.
            DownloadTask downloadTask = downloadTasks.get(itemId, null);
            if (downloadTask != null) {
                downloadTask.cancel();
            }
        }
    }

    public void cancelByCid(String cid) {
        synchronized (bookDownloaders) {
            BookDownloader downloader = bookDownloaders.get(cid);
            if (downloader != null) {
                downloader.cancel();
            }
        }
    }
}
