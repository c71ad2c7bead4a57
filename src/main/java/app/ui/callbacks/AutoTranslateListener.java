package app.ui.callbacks;

import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslateDialog;
import com.evsanor.pressreader.android.reading.nativeflow.flows.TextViewFeedView;

/**
 * Answer of the auto-translate offer on a text feed: yes loads the feed again, translated.
 */
public final class AutoTranslateListener implements AutoTranslateDialog.Listener {
    public final TextViewFeedView feedView;

    public AutoTranslateListener(TextViewFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onAutoTranslateChosen(boolean enabled) {
        // Declining does nothing; kind 3 makes the reload mark the translation ready.
        if (enabled) {
            feedView.reload(new TextFeedCallbacks(feedView, 3));
        }
    }
}
