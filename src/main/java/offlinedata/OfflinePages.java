package offlinedata;

import storage.StorageManager;

/**
 * The pages stored for offline reading.
 */
public class OfflinePages {
    /**
     * The storage given at construction; final, never replaced.
     */
    public final StorageManager storage;

    public OfflinePages(StorageManager storage) {
        this.storage = storage;
    }
}
