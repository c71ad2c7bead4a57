package offlinedata;

import storage.StorageManager;

/**
 * The issues stored for offline reading.
 */
public class OfflineIssues {
    /**
     * The storage given at construction; final, never replaced.
     */
    public final StorageManager storage;

    public OfflineIssues(StorageManager storage) {
        this.storage = storage;
    }
}
