package app.blocks;

import listitems.Block;

/**
 * The row of tips at the top of the home feed (how to personalise it), shown when show is true.
 */
public class TipsBlock implements Block {
    /**
     * View type 4 must not clash with the other Block types shown in the same list.
     */
    public static final int VIEW_TYPE = 4;

    public final boolean show;

    public TipsBlock(boolean show) {
        this.show = show;
    }

    @Override
    public long getItemId() {
        // Every TipsBlock reports -100, so an adapter with stable ids treats it as one and the
        // same row.
        return -100L;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
