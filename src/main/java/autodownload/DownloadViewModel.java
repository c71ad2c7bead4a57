package autodownload;

import app.core.AppConfig;

/**
 * A cover that can be listened to: listenState is the issue whose text the listen button reads
 * aloud, null while the cover has none.
 */
public class DownloadViewModel {
    public AppConfig listenState;
}
