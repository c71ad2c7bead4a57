package app.comments;

/**
 * The up vote on the article in the head of its comments.
 */
public final class SplashBaseController extends ArticleVoteListener {
    public SplashBaseController(CommentThreadAdapter.CommentHeaderHolder holder) {
        // 1 marks the up vote; ContentPresenter passes -1.
        super(holder, 1);
    }
}
