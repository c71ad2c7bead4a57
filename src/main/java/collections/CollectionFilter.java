package collections;

import android.content.Context;

import articles.Article;

/**
 * Narrows the articles of a collection: while active, only articles that still belong to a
 * collection are kept.
 */
public class CollectionFilter {
    public final Context context;
    public boolean active;

    public CollectionFilter(Context context) {
        this.context = context;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean accept(Article article) {
        // Inactive keeps every article; a null id set is kept as well, so only an empty set drops
        // an article.
        return !active || article.collectionIds == null || !article.collectionIds.isEmpty();
    }
}
