/*
 * A named task that deletes the best cache directory, then prunes the temp and store_thumbnail
 * sub-caches of files older than seven days and clears CacheCleaner. Each later step has its own
 * catch, so one failure does not stop the rest.
 */
package app.core;

import java.util.Calendar;

import cache.CacheCleaner;

public class CacheCleanupTask extends TaskRunner.NamedRunnable {
    public CacheCleanupTask(String s) {
        super(s);
    }

    @Override
    public void run() {
        StorageUtils.deleteRecursively(StorageUtils.getBestCacheDir());
        try {
            Calendar instance = Calendar.getInstance();
            // Calendar field 5 is DATE, so a run at noon on the 10th gives a cutoff of noon on the
            // 3rd.
            instance.add(5, -7);
            CacheCleaner.deleteOlderThan(StorageUtils.getSubCacheDir("temp"), instance.getTimeInMillis());
        } catch (Exception | Error e) {
        }
        try {
            CacheCleaner.clearAll();
        } catch (Exception | Error e) {
        }
        try {
            Calendar instance2 = Calendar.getInstance();
            instance2.add(5, -7);
            CacheCleaner.deleteOlderThan(StorageUtils.getSubCacheDir("store_thumbnail"), instance2.getTimeInMillis());
        } catch (Exception | Error e) {
        }
    }
}
