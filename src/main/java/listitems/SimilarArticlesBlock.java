package listitems;

import articles.Article;

/**
 * A row that shows an article of a feed; an article with a parent is shown as related to it.
 */
public class SimilarArticlesBlock implements Block {
    public static final int VIEW_TYPE = 2;

    public final Article article;

    public SimilarArticlesBlock(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }

    @Override
    public long getItemId() {
        return article.id != null ? article.id.hashCode() : System.identityHashCode(article);
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    @Override
    public String getSubtitle() {
        return article.sectionName;
    }
}
