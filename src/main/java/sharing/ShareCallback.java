package sharing;

import app.handlers.Logger;

/**
 * Told how the preparation of a share went: the link it got, or why it failed.
 */
public final class ShareCallback {
    public final int kind;
    /**
     * link stays null until onPrepared is called, and error stays null until onFailed is called.
     */
    public String link;
    public Throwable error;

    public ShareCallback(int kind) {
        this.kind = kind;
    }

    public void onPrepared(String link) {
        this.link = link;
    }

    public void onFailed(Throwable error) {
        this.error = error;
        // Every failure is also logged under "Share".
        Logger.error("Share", error);
    }
}
