package cache;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Removes cached files: those older than a cut-off in one folder, or everything in the folders
 * that caches registered here.
 */
public final class CacheCleaner {

    /** Folders that clearAll empties. */
    public static final Set<File> folders = new CopyOnWriteArraySet<>();

    private CacheCleaner() {
    }

    /** Adds a cache folder for clearAll to empty. */
    public static void register(File folder) {
        if (folder != null) {
            // The set ignores duplicates. A CopyOnWriteArraySet lets clearAll iterate while
            // folders are being registered.
            folders.add(folder);
        }
    }

    /**
     * Deletes the files under folder (and its sub-folders) last changed before cutoff, a time in
     * milliseconds; folders themselves stay.
     */
    public static void deleteOlderThan(File folder, long cutoff) {
        if (folder == null) {
            return;
        }
        File[] files = folder.listFiles();
        // listFiles is null when the path is not a folder or cannot be read. That case is skipped
        // quietly.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Sub-folders are walked with the same cutoff and kept even when emptied.
                deleteOlderThan(file, cutoff);
            } else if (file.lastModified() < cutoff) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }

    /** Deletes every file in the registered folders. */
    public static void clearAll() {
        for (File folder : folders) {
            // No file time reaches Long.MAX_VALUE, so every file counts as older and is deleted.
            deleteOlderThan(folder, Long.MAX_VALUE);
        }
    }
}
