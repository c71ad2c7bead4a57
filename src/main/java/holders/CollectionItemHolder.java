/*
 * Creates collection rows by inflating the article card layout; the row adds no behaviour of its
 * own to ArticleHolder's.
 */
package holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.calgarysun.market2.R;

import app.feed.holders.ArticleHolder;

/**
 * An article row of a collection: the feed's article card.
 */
public class CollectionItemHolder extends ArticleHolder {
    public CollectionItemHolder(View itemView) {
        super(itemView);
    }

    public static CollectionItemHolder create(ViewGroup parent) {
        // The parent is passed only so the card's layout parameters are read against it; with
        // attachToRoot false, the list adds the row itself.
        return new CollectionItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.article_card, parent, false));
    }
}
