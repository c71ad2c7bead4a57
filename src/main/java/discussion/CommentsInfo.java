package discussion;

/**
 * The comment count of one article, as the reader shows it beside the article.
 */
public class CommentsInfo {
    public final String articleId;
    /**
     * Not final, so the count can change after the info is made.
     */
    public int count;

    public CommentsInfo(String articleId, int count) {
        this.articleId = articleId;
        this.count = count;
    }
}
