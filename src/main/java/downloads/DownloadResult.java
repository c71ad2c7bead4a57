package downloads;

/**
 * The outcome of a requested download: the key that was downloaded and how many items arrived.
 */
public class DownloadResult {
    /**
     * What count refers to: the items that arrived under this key.
     */
    public final String key;
    public final int count;

    public DownloadResult(String key, int count) {
        this.key = key;
        this.count = count;
    }
}
