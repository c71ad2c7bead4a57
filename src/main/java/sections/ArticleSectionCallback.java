package sections;

import app.collection.CollectionController;
import articles.Article;

/**
 * Hears that an article opened from a collection was closed again, and draws its row again,
 * since its bookmark may have changed in the reader.
 */
public final class ArticleSectionCallback {
    public final CollectionController controller;

    public ArticleSectionCallback(CollectionController controller) {
        this.controller = controller;
    }

    public void onArticleClosed(Article article) {
        // Asks the controller to refresh the closed article's row.
        controller.refreshItem(article);
    }
}
