/*
 * Toggles the favorite flag held on the catalog item and redraws the issue view's favorite button
 * to match; each tap inverts the flag, so two taps bring it back to where it started.
 */
package clicks;

import android.view.View;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;

/**
 * Adds the title of an issue to the favorites, or removes it, and shows the new state.
 */
public final class FavoriteClickListener implements View.OnClickListener {
    public final IssueTextView view;
    public final MyLibraryItem item;
    public final CatalogItem catalogItem;

    public FavoriteClickListener(IssueTextView view, MyLibraryItem item, CatalogItem catalogItem) {
        this.view = view;
        this.item = item;
        this.catalogItem = catalogItem;
    }

    @Override
    public void onClick(View v) {
        // The icon follows the new value: true shows the filled icon, false the empty one.
        catalogItem.isFavorite = !catalogItem.isFavorite;
        view.favoriteButton.setImageResource(
                catalogItem.isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
    }
}
