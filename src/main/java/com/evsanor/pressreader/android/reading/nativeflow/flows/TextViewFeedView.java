package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.Context;
import android.widget.FrameLayout;

import app.ui.callbacks.TextFeedCallbacks;
import feeds.FeedDataProvider;

/**
 * The text of an issue shown as a feed, in the language of its data provider.
 */
public class TextViewFeedView extends FrameLayout {
    private final FeedDataProvider dataProvider = new FeedDataProvider();

    public TextViewFeedView(Context context) {
        super(context);
    }

    public FeedDataProvider getDataProvider() {
        return dataProvider;
    }

    /** Loads the text again in the provider's language; callbacks hear when it is done. */
    public void reload(TextFeedCallbacks callbacks) {
        // The shown views go first. loaded is set and callbacks run at once, on the calling
        // thread.
        removeAllViews();
        dataProvider.loaded = true;
        callbacks.run();
    }
}
