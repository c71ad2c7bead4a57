package app.search.model;

import app.articlesearch.ArticleQuery;

/**
 * An article search to run: the query and the number of articles a page holds.
 */
public class SearchArticleParams {
    /**
     * Its text labels the first page's result (SearchResultHandler).
     */
    public final ArticleQuery query;
    /** The page size of the search. */
    public final int options;

    public SearchArticleParams(ArticleQuery query, int options) {
        this.query = query;
        this.options = options;
    }
}
