/*
 * Holds a non-null article id and its vote array. The array is stored as given, so changes the
 * caller makes later show through both fields.
 */
package app.requests;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleVote {

    public final String articleId;
    public final int[] voteResult;
    /** The vote counts: the same array as voteResult. */
    public final int[] counts;

    public ArticleVote(String articleId, int[] voteResult) {
        Intrinsics.checkNotNullParameter(articleId, "articleId");
        Intrinsics.checkNotNullParameter(voteResult, "voteResult");
        this.articleId = articleId;
        this.voteResult = voteResult;
        this.counts = voteResult;
    }
}
