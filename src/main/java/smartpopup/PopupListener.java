package smartpopup;

import android.view.View;

import app.reading.ReadingEventData;
import articles.Article;
import model.IssueKey;

/**
 * What a reading popup (the article menu, the comments) asks of the screen under it. A screen
 * takes the requests it can serve; the others are left alone.
 */
public interface PopupListener {
    /**
     * Every method has an empty or forwarding default, so a screen overrides only the requests it
     * serves.
     */
    default void onComments(Article article) {
    }

    default void onTranslate(Article article, View anchor) {
    }

    default void onPageView(Article article) {
    }

    default void onTextView(Article article) {
    }

    default void onEdit(Article article) {
    }

    default void onDelete(Article article) {
    }

    default void openSettings() {
    }

    default void onOpenIssue(String articleId, int pageIndex) {
    }

    /**
     * By default, opening an article opens its issue at the first page, and the issue key is not
     * used.
     */
    default void openArticle(String articleId, IssueKey issue) {
        onOpenIssue(articleId, 0);
    }

    default void onUrlOpened(String url) {
    }

    /**
     * By default the link is only passed to onUrlOpened, and nothing more is done with it.
     */
    default void openLink(String url) {
        onUrlOpened(url);
    }

    default void onReadingEvent(ReadingEventData data) {
    }
}
