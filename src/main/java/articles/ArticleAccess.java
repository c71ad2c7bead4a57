package articles;

/**
 * What the user may read or hear of an article: everything, or only a preview (for audio, the
 * first 15 seconds) until the article is bought or a subscription covers it.
 */
public class ArticleAccess {

    /** Full article, no limits. */
    public static final int FULL = 0;

    /** Preview only. */
    public static final int PREVIEW = 1;

    public int level;

    public ArticleAccess() {
        this(FULL);
    }

    public ArticleAccess(int level) {
        this.level = level;
    }

    public boolean hasFullAccess() {
        // Any level other than FULL, not only PREVIEW, counts as limited.
        return level == FULL;
    }
}
