/*
 * Hides the search field's keyboard whenever a list scrolls vertically, in one of two modes set by
 * the constructor used. With a PageFragment hub, the search view is found inside the hub's app
 * bar. With a PublicationsSearchController, that controller's search view is used directly.
 */
package app.publications;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.view.SearchView;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final PageFragment hub;

    public SearchScrollListener(PageFragment pageFragment) {
        hub = pageFragment;
    }

    /** The title search's list: a scroll hides the keyboard of its search field. */
    public PublicationsSearchController searchController;

    public SearchScrollListener(PublicationsSearchController controller) {
        hub = null;
        searchController = controller;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // A null hub marks the controller mode set up by the second constructor. A dy of zero
        // means no vertical movement, so horizontal scrolls and layout passes leave the keyboard
        // open.
        if (hub == null) {
            if (dy != 0 && searchController.searchView != null) {
                searchController.searchView.hideKeyboard();
            }
            return;
        }
        if (dy != 0) {
            final LinearLayout appBarLayout = this.hub.appBarLayout;
            if (appBarLayout != null) {
                final SearchView searchView = (SearchView)appBarLayout.findViewById(R.id.search);
                if (searchView != null) {
                    searchView.hideKeyboard();
                }
            }
        }
    }
}
