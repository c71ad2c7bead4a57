package listitems;

import articles.Article;

/**
 * A row that shows an article of a feed; an article with a parent is shown as related to it.
 */
public class SimilarArticlesBlock implements Block {
    public static final int VIEW_TYPE = 2;
    /** The type of an article that the feed asks to show as a large card. */
    public static final int LARGE_VIEW_TYPE = 7;

    public final Article article;
    /** Width of the row in pixels, as the list last laid it out; 0 while unknown. */
    public int width;

    public SimilarArticlesBlock(Article article) {
        this.article = article;
    }

    @Override
    public String getId() {
        return article.id;
    }

    public Article getArticle() {
        return article;
    }

    @Override
    public long getItemId() {
        // Without an id, the row's id holds only while the same Article object is shown.
        return article.id != null ? article.id.hashCode() : System.identityHashCode(article);
    }

    @Override
    public int getViewType() {
        // Only the exact, case-sensitive value "large" picks the large card; a null or other
        // layout picks VIEW_TYPE.
        return "large".equals(article.layout) ? LARGE_VIEW_TYPE : VIEW_TYPE;
    }

    @Override
    public String getSubtitle() {
        return article.sectionName;
    }
}
