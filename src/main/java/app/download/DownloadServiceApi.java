/*
 * Controls downloads by library item id, resuming or pausing one.
 */
package app.download;

public interface DownloadServiceApi {
    void resumeDownload(long itemId);
    void pauseDownload(long itemId);
}
