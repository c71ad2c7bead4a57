package bookmodel;

/**
 * A book of the user's library as the reader opens it: its id, where its downloaded file lies,
 * and whether that file is ready to be read. The decrypt callback is told when opening it failed.
 */
public class Book {
    public final String id;
    public final String title;
    public String filePath;
    /**
     * Starts false, so a new Book is never ready until this is set.
     */
    public boolean downloaded;
    public DecryptCallback decryptCallback;

    public Book(String id, String title, String filePath) {
        this.id = id;
        this.title = title;
        this.filePath = filePath;
    }

    /** True when the book's file is downloaded and present. */
    public boolean isReady() {
        // All three must hold. The flag alone is not enough if the file has since been removed
        // from disk.
        return downloaded && filePath != null && new java.io.File(filePath).exists();
    }

    /** Told whether the book's content could be decrypted for reading. */
    public interface DecryptCallback {
        void onResult(boolean success);
    }
}
