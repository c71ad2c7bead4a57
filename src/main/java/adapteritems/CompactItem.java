package adapteritems;

import app.list.ListItem;
import listitems.Block;

/**
 * A row of a bookmarks list in the compact look (style 1).
 */
public class CompactItem extends ListItem {
    public CompactItem(Block block) {
        super(block);
        // Set after super, so it overrides whatever style ListItem sets.
        style = 1;
    }
}
