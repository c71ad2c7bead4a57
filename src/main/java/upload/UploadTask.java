package upload;

/**
 * An upload that reports its progress.
 */
public final class UploadTask {
    private UploadTask() {
    }

    public interface ProgressListener {
        /**
         * Total comes first, then the progress made so far.
         */
        void onProgress(int total, int progress);
    }
}
