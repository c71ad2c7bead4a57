package holders;

import android.view.ViewGroup;

import app.feed.holders.FeedArticleHolder;

/**
 * An article row of a collection.
 */
public class CollectionItemHolder extends FeedArticleHolder {
    public CollectionItemHolder(FeedArticleHolder holder) {
        super(holder.itemView, holder.title, holder.details, holder.summary, holder.bookmark);
    }

    public static CollectionItemHolder create(ViewGroup parent) {
        return new CollectionItemHolder(FeedArticleHolder.create(parent));
    }
}
