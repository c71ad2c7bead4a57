package config;

import android.content.Context;

/**
 * The settings of issue downloads, read from the app's context.
 */
public final class DownloadConfig {
    /**
     * Set once and kept for as long as this object lives.
     */
    public final Context context;

    public DownloadConfig(Context context) {
        this.context = context;
    }
}
