package app.articlesearch;

/**
 * The text of an article search and the scope it searches in.
 */
public class ArticleQuery {
    public final String text;
    public final String scope;
    public final int flags;

    public ArticleQuery(String text, String scope, int flags) {
        // text is never null, since null becomes an empty string; scope may stay null.
        this.text = text == null ? "" : text;
        this.scope = scope;
        this.flags = flags;
    }

    public String getText() {
        return text;
    }

    public String getScope() {
        return scope;
    }
}
