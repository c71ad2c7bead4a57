package app.list;

import listitems.Block;

/**
 * A row of a feed adapter: the block it shows, the number of grid columns it spans (0: the whole
 * width) and its style (0 the default look, 1 the compact look of bookmark lists).
 */
public class ListItem {
    public final Block block;
    /**
     * Starts at one column. The style starts at 0, the default look.
     */
    public int spanSize = 1;
    public int style;

    public ListItem(Block block) {
        this.block = block;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
