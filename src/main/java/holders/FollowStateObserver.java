package holders;

/**
 * Watches follow state changes for the item of one holder.
 */
public final class FollowStateObserver {
    /**
     * The row redrawn when the follow state of its item changes.
     */
    public final ArticleItemViewHolder holder;

    public FollowStateObserver(ArticleItemViewHolder holder) {
        this.holder = holder;
    }
}
