package app.comments;

/**
 * The down vote on the article in the head of its comments.
 */
public final class ContentPresenter extends ArticleVoteListener {
    public ContentPresenter(CommentThreadAdapter.CommentHeaderHolder holder) {
        // -1 marks the down vote; SplashBaseController passes 1.
        super(holder, -1);
    }
}
