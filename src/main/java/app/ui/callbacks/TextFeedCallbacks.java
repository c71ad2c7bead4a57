package app.ui.callbacks;

import com.evsanor.pressreader.android.reading.nativeflow.flows.TextViewFeedView;

/**
 * Called when a text feed has loaded; kind tells why it loaded (3: a new translation language), and
 * marks the translation ready for that case.
 */
public final class TextFeedCallbacks implements Runnable {
    public final TextViewFeedView feedView;
    public final int kind;

    public TextFeedCallbacks(TextViewFeedView feedView, int kind) {
        this.feedView = feedView;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Runs only after the load, so the translation is marked ready once the translated feed is
        // in. Other kinds do nothing.
        if (kind == 3) {
            feedView.getDataProvider().translationReady = true;
        }
    }
}
