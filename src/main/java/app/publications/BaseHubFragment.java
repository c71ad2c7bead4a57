package app.publications;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;

/**
 * The toolbar of a hub page: the title of the selected filter, else the catalog's title.
 */
public final class BaseHubFragment {
    private BaseHubFragment() {
    }

    /**
     * Binds the page's toolbar to the selection. showBack shows the back arrow; each set bit of
     * mask (1 selection, 2 showBack) takes the default (none, no arrow) instead.
     */
    public static void bindToolbar(PageFragment page, Object selection, boolean showBack, int mask, Object marker) {
        // Example: mask 3 drops both the selection and the arrow; mask 0 uses both as given.
        Object chosen = (mask & 1) != 0 ? null : selection;
        boolean back = (mask & 2) == 0 && showBack;
        // Without a toolbar or resources, nothing is bound.
        if (page.toolbar == null || page.getResources() == null) {
            return;
        }
        // A selection that is not a filter, or a filter with a null or empty title, shows the
        // catalog's title.
        String title = chosen instanceof NewspaperFilter && ((NewspaperFilter) chosen).title != null
                && !((NewspaperFilter) chosen).title.isEmpty()
                ? ((NewspaperFilter) chosen).title : page.getResources().getString(R.string.catalog_title);
        // A PublicationsToolbar app bar shows the title itself; otherwise it goes on the plain
        // toolbar.
        if (page.appBarLayout instanceof PublicationsToolbar) {
            ((PublicationsToolbar) page.appBarLayout).setTitle(title);
        } else {
            page.toolbar.setTitle(title);
        }
        page.toolbar.setNavigationIcon(back ? page.getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp) : null);
    }
}
