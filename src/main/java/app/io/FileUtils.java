package app.io;

import java.io.File;

/**
 * File helpers of the app's storage code.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes the file or the folder with everything in it. Returns true when nothing is left at
     * the path; a null or missing file counts as deleted.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // The children's results are ignored. If any child remains, the folder's own
                    // delete fails and the return value says so.
                    delete(child);
                }
            }
        }
        // This is also true when the file went away between the two checks.
        return file.delete() || !file.exists();
    }
}
