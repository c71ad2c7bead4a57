package events;

import articles.Article;

/**
 * Posted when the offline copy of an article (its text or audio) finished or was removed, so lists
 * showing the article redraw it.
 */
public final class DownloadUpdatedEvent {
    /**
     * Posted both when the copy finishes and when it is removed; the event does not tell which.
     */
    public final Article item;

    public DownloadUpdatedEvent(Article item) {
        this.item = item;
    }
}
