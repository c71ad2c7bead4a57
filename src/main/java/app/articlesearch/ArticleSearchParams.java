package app.articlesearch;

/**
 * An article search as it was started: the query, the page size and where it was started from.
 * Paging reads it back to ask for the next page of the same search.
 */
public class ArticleSearchParams extends app.search.model.SearchArticleParams {
    public final ArticleQuery params;
    public final int limit;
    public final String source;

    public ArticleSearchParams(ArticleQuery query, int limit, String source) {
        // The parent gets the same query and limit, so both copies always hold equal values.
        super(query, limit);
        this.params = query;
        this.limit = limit;
        this.source = source;
    }
}
