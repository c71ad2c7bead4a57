package holders;

import android.view.View;

import app.feed.holders.BlockHolder;
import listitems.Block;

/**
 * A row of the home list that shows an item of the publications hub.
 */
public abstract class HubItemViewHolder extends BlockHolder<Block> {
    /**
     * The row's view is handed on unchanged.
     */
    public HubItemViewHolder(View itemView) {
        super(itemView);
    }
}
