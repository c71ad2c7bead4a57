package com.evsanor.pressreader.android.reading.nativeflow;

import com.evsanor.calgarysun.market2.R;

/**
 * What the translation popup of an article reports besides a picked language: that the user went
 * back to the original text, or that the languages could not be loaded.
 */
public class ArticleTranslationCallback {
    public final ArticleDetailsView view;

    public ArticleTranslationCallback(ArticleDetailsView view) {
        this.view = view;
    }

    public void onOriginalSelected() {
        view.showOriginal();
    }

    public void onLanguagesFailed(Throwable error) {
        view.getUserNotification().createDialog(view.getContext(), view.getContext().getString(R.string.error_connection),
                error.getMessage()).show();
    }
}
