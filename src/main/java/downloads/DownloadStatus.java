package downloads;

/**
 * The state of the download of a hot spot's documents: the key of what is downloaded, whether it
 * downloads without asking, and whether everything it needs (storage, permission) is in place.
 */
public class DownloadStatus {
    public final String key;
    public final boolean autoDownload;
    public final boolean ready;

    public DownloadStatus(String key, boolean autoDownload, boolean ready) {
        this.key = key;
        this.autoDownload = autoDownload;
        this.ready = ready;
    }

    /**
     * Reports only the ready flag; autoDownload has no effect on it.
     */
    public boolean isReady() {
        return ready;
    }
}
