/*
 * Wraps one article of a search result so that items compare and hash by their article's id.
 */
package articles;

/**
 * One article of an article search result.
 */
public class ArticleItem {
    public final Article article;

    public ArticleItem(Article article) {
        this.article = article;
    }

    public String getId() {
        return article != null ? article.getId() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ArticleItem)) {
            return false;
        }
        // Without an article or an id, an item equals only itself, and all such items hash to 0.
        String id = getId();
        return id != null && id.equals(((ArticleItem) o).getId());
    }

    @Override
    public int hashCode() {
        String id = getId();
        return id != null ? id.hashCode() : 0;
    }
}
