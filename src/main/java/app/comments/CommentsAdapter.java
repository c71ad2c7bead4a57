package app.comments;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapteritems.CardItem;
import adapteritems.CompactItem;
import app.list.ListItem;
import app.theme.ViewStateUtils;
import listitems.Block;
import lists.ListContent;

/**
 * A list of items under an optional header row; each item is shown as a line of text.
 */
public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List items = new ArrayList();
    public boolean hasHeader;
    /** What a list of saved things shows (the bookmarks' articles and page sets), a row a block. */
    public ListContent content = new ListContent();

    /** Takes the article or page set of that id out of the content, and its row out of the list. */
    public void removeItem(String id) {
        content.articles.removeIf(article -> id.equals(article.getId()));
        content.blocks.removeIf(block -> id.equals(block.getId()));
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof ListItem && id.equals(((ListItem) item).block.getId())) {
                items.remove(i);
                // The header row sits at position 0, so the item at index i is shown at list
                // position i + 1.
                notifyItemRemoved(i + (hasHeader ? 1 : 0));
                // Only the first row with that id is removed.
                return;
            }
        }
    }

    /**
     * Makes the rows of the content's blocks again, in the card or the compact look; more keeps
     * the rows there are and adds those of the blocks without one.
     */
    @SuppressWarnings("unchecked")
    public void reload(boolean more) {
        if (!more) {
            items.clear();
        }
        for (Block block : content.blocks) {
            boolean shown = false;
            for (Object item : items) {
                // Rows are matched to blocks by identity, so an equal block held as a different
                // object gets a row of its own.
                shown |= item instanceof ListItem && ((ListItem) item).block == block;
            }
            if (!shown) {
                // The look is chosen per new row, so after a more-reload kept rows may mix card
                // and compact.
                items.add(ViewStateUtils.useCardLayout() ? new CardItem(block) : new CompactItem(block));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the header; every item row is type 0.
        return hasHeader && position == 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header gets index -1 and shows empty text.
        int index = position - (hasHeader ? 1 : 0);
        ((TextView) holder.itemView).setText(index < 0 ? "" : String.valueOf(items.get(index)));
    }
}
