package handlers;

import app.collection.CollectionController;
import articles.Article;
import bus.EventBus;
import events.ArticleStateEvent;
import io.reactivex.functions.Consumer;

/**
 * The bookmark of an article of a collection was changed on the service: its row is drawn again
 * and the other screens that show it hear of it.
 */
public final class ArticleSuccessCallback implements Consumer<Object> {
    public final CollectionController controller;
    public final Article article;

    public ArticleSuccessCallback(CollectionController controller, Article article) {
        this.controller = controller;
        this.article = article;
    }

    @Override
    public void accept(Object result) {
        // The row is redrawn first, then the screen's listener (if any) is told, then every
        // subscriber of the bus hears of the article.
        controller.refreshItem(article);
        if (controller.listener != null) {
            controller.listener.onBookmarkChanged(article);
        }
        EventBus.instance.post(new ArticleStateEvent(article));
    }
}
