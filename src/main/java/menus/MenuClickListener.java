package menus;

import android.view.View;

import com.evsanor.calgarysun.market2.R;

import java.util.Arrays;

import app.feed.holders.PageSetHolder;
import app.home.MenuActionListener;
import app.home.MyLibraryFragment;
import app.ui.callbacks.FlowListener;
import bus.EventBus;
import menu.MenuItem2;
import pages.PageSet;
import pages.TextRegion;
import widgets.ActionPopup;

/**
 * The menu button of My Library's full list: "Select" starts choosing issues (to delete or lock),
 * "Delete old issues" asks after how many days downloaded issues go (MenuActionListener); or the
 * menu of a bookmarked page set's row.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final View root;
    public final MyLibraryFragment fragment;
    /** The popup shown last, or null. */
    public ActionPopup popup;

    /** The menu of a page set's row instead: "Delete" takes the page set out of the bookmarks. */
    public final PageSet pageSet;

    public MenuClickListener(View root, MyLibraryFragment fragment) {
        this.root = root;
        this.fragment = fragment;
        this.pageSet = null;
    }

    public MenuClickListener(FlowListener listener, PageSet pageSet, PageSetHolder holder) {
        this.root = holder.itemView;
        this.fragment = null;
        this.pageSet = pageSet;
    }

    @Override
    public void onClick(View anchor) {
        // Only the row constructor sets pageSet, so this picks the one-entry menu for a bookmarked
        // page set.
        if (pageSet != null) {
            MenuItem2 delete = new MenuItem2(0, 0, anchor.getContext().getString(R.string.btn_delete), null, null);
            popup = new ActionPopup(anchor.getContext(), Arrays.asList(delete));
            // The action is set after the popup exists because it dismisses that popup; the field
            // is read at tap time.
            delete.action = () -> {
                popup.dismiss();
                // The request carries the page set's id as both the region id and its page set id.
                TextRegion region = new TextRegion();
                region.id = pageSet.id;
                region.pageSetId = pageSet.id;
                EventBus.instance.post(new app.requests.PageSetHolder(region));
            };
            popup.showAsDropDown(anchor);
            return;
        }
        // The listeners below use 0 for select and 1 for cleanup, the same as the entry ids here.
        MenuItem2 select = new MenuItem2(0, 0, anchor.getContext().getString(R.string.catalog_select), null, null);
        MenuItem2 cleanup = new MenuItem2(1, 0, anchor.getContext().getString(R.string.pref_cleanup), null, null);
        popup = new ActionPopup(anchor.getContext(), Arrays.asList(select, cleanup));
        // The listeners are made after the popup so they can be handed it.
        select.listener = new MenuActionListener(popup, fragment, 0);
        cleanup.listener = new MenuActionListener(popup, fragment, 1);
        popup.showAsDropDown(anchor);
    }
}
