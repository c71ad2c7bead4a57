package app.requests;

import app.lang.Checks;

/**
 * The vote array is stored as given, not copied, so later changes by the caller show through.
 */
public final class ArticleVote {

    public final String articleId;
    public final int[] voteResult;

    public ArticleVote(String articleId, int[] voteResult) {
        Checks.checkNotNullParameter(articleId, "articleId");
        Checks.checkNotNullParameter(voteResult, "voteResult");
        this.articleId = articleId;
        this.voteResult = voteResult;
    }
}
