package flowitems;

import listitems.Block;

/**
 * One row of a feed's list: the block it shows and how many grid columns it spans.
 */
public class Wrapper {
    public final Block block;
    /**
     * One column unless set; setSpanSize does not check the value against the grid.
     */
    public int spanSize = 1;

    public Wrapper(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }
}
