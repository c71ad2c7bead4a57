package offline;

import offlinedata.OfflineIssues;
import offlinedata.OfflinePages;
import storage.StorageManager;

/**
 * Keeps the issues and pages stored for offline reading in step with the storage.
 */
public class OfflineSync {
    public final StorageManager storageManager;
    public final OfflineIssues offlineIssues;
    public final OfflinePages offlinePages;

    /**
     * Keeps the storage and both offline stores as given. All are final, so none changes later.
     */
    public OfflineSync(StorageManager storageManager, OfflineIssues offlineIssues, OfflinePages offlinePages) {
        this.storageManager = storageManager;
        this.offlineIssues = offlineIssues;
        this.offlinePages = offlinePages;
    }
}
