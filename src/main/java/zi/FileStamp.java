package zi;

import java.io.File;

/**
 * The path, length and modification time of a file at the moment it was checked, so that a later
 * check can tell whether the file changed since.
 */
public final class FileStamp {
    public final String path;
    public final long length;
    public final long lastModified;

    public FileStamp(File file) {
        this.path = file.getAbsolutePath();
        this.length = file.length();
        this.lastModified = file.lastModified();
    }

    /**
     * True when the file still has the stamped path, length and modification time.
     */
    public boolean matches(File file) {
        // A missing file never matches, even one that was stamped while missing. The path is
        // compared ignoring case, while length and time must be equal.
        return file.exists() && file.length() == length && file.lastModified() == lastModified
                && file.getAbsolutePath().equalsIgnoreCase(path);
    }
}
