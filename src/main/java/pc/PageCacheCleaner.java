package pc;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.io.File;

/**
 * Removes the page images rendered for an issue.
 */
public final class PageCacheCleaner {

    private PageCacheCleaner() {
    }

    /**
     * Deletes the rendered page images of the item (the files named "." + issue id + ... in the
     * folders of its cache dir, see MyLibraryItem.getPageImageFile) and forgets the checked
     * files. Returns how many files were deleted.
     */
    public static int deleteFor(MyLibraryItem item) {
        // fileCache is cleared first, even when nothing is deleted below.
        item.fileCache.clear();
        String issueId = item.getIssueId();
        if (issueId == null) {
            return 0;
        }
        String prefix = "." + issueId;
        File cacheDir = item.getCacheDir();
        File[] folders = cacheDir.listFiles();
        int deleted = 0;
        // listFiles gives null when the cache dir is missing or unreadable; then nothing is
        // deleted.
        if (folders == null) {
            return 0;
        }
        // Only files one folder deep are looked at; files right in the cache dir stay.
        for (File folder : folders) {
            if (!folder.isDirectory()) {
                continue;
            }
            File[] files = folder.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // Counted only when delete succeeds, so the result can be below the number of
                // matching files.
                if (file.isFile() && file.getName().startsWith(prefix) && file.delete()) {
                    deleted++;
                }
            }
        }
        return deleted;
    }
}
