package retry;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import actions.ArticleAction;

/**
 * A share that waited for a sign-in; run once the user signed in.
 */
public final class PendingShareAction implements Runnable {
    public final ArticleActionsPopup popup;
    public final ArticleAction action;

    public PendingShareAction(ArticleActionsPopup popup, ArticleAction action) {
        this.popup = popup;
        this.action = action;
    }

    @Override
    public void run() {
        // Shares with the action chosen before sign-in, through the popup that was showing then.
        popup.shareArticle(action);
    }
}
