package app.feed.holders;

import android.view.View;

import app.holders.FeedHolder;
import listitems.Block;

/**
 * A feed row that shows a block of the feed's list.
 */
public abstract class BlockHolder<T extends Block> extends FeedHolder<T> {
    /**
     * T fixes the kind of block that a holder's bind receives.
     */
    public BlockHolder(View itemView) {
        super(itemView);
    }
}
