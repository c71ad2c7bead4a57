package adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.ArrayList;
import java.util.List;

import app.holders.FeedHolder;
import app.list.ListItem;
import articles.Article;

/**
 * The adapter of a flow's list of blocks: its rows, the options it loads them with (a feed's
 * FeedOptions), their sections, loading them again and finding an article's row.
 */
public abstract class FlowAdapter extends RecyclerView.Adapter<FeedHolder<?>> {
    /**
     * Typed as Object and null until options are set.
     */
    public Object options;
    /** The sections of the rows, in their order, for an adapter that loads them in sections. */
    public final List<HomeFeedSection> sections = new ArrayList<>();

    /** The row at position, or null. */
    public abstract ListItem getItem(int position);

    /** Adapter position of the article's row, or -1. */
    public abstract int findPosition(Article article);

    /** Loads the rows again with the options; more is true to add to the rows rather than start over. */
    public abstract void reload(boolean more);
}
