package extended;

import app.core.AppExecutor;
import tasks.DownloadTask;

/**
 * Downloads an item that is not a dated issue (a document); its pages come from the service like
 * an issue's, under the item's id.
 */
public class ExtendedDownloadTask extends DownloadTask {

    /**
     * Takes only an ExtendedItem; the download itself is DownloadTask's, on the given executor.
     */
    public ExtendedDownloadTask(ExtendedItem item, AppExecutor threadPool) {
        super(item, threadPool);
    }
}
