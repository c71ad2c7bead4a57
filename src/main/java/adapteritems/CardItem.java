package adapteritems;

import app.list.ListItem;
import listitems.Block;

/**
 * A row of a bookmarks list in the card look (style 0).
 */
public class CardItem extends ListItem {
    public CardItem(Block block) {
        super(block);
        // Set after super, so it overrides whatever style ListItem sets.
        style = 0;
    }
}
