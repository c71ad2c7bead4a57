package content;

/**
 * The outcome of loading a piece of content: whether it loaded, and the error when it did not.
 */
public class LoadResult {
    public final boolean success;
    /**
     * Nothing ties error to success, so a failed result may carry a null error.
     */
    public final Throwable error;

    public LoadResult(boolean success, Throwable error) {
        this.success = success;
        this.error = error;
    }
}
