/*
 * A feed row of view type 7 that wraps one article and shows its section name as the subtitle.
 */
package sections;

import articles.Article;
import listitems.Block;

/**
 * An article row of a feed section.
 */
public class ArticleBlock implements Block {
    public static final int VIEW_TYPE = 7;

    public final Article article;

    public ArticleBlock(Article article) {
        this.article = article;
    }

    @Override
    public long getItemId() {
        // Uses the hash of the article id so the row keeps the same id across reloads. An article
        // without an id falls back to its identity hash, which differs for each instance.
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
