package menus;

import android.view.View;

import com.evsanor.calgarysun.market2.R;

import java.util.Arrays;

import app.home.MenuActionListener;
import app.home.MyLibraryFragment;
import menu.MenuItem2;
import widgets.ActionPopup;

/**
 * The menu button of My Library's full list: "Select" starts choosing issues (to delete or lock),
 * "Delete old issues" asks after how many days downloaded issues go (MenuActionListener).
 */
public final class MenuClickListener implements View.OnClickListener {
    public final View root;
    public final MyLibraryFragment fragment;
    /** The popup shown last, or null. */
    public ActionPopup popup;

    public MenuClickListener(View root, MyLibraryFragment fragment) {
        this.root = root;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View anchor) {
        MenuItem2 select = new MenuItem2(0, 0, anchor.getContext().getString(R.string.catalog_select), null, null);
        MenuItem2 cleanup = new MenuItem2(1, 0, anchor.getContext().getString(R.string.pref_cleanup), null, null);
        popup = new ActionPopup(anchor.getContext(), Arrays.asList(select, cleanup));
        select.listener = new MenuActionListener(popup, fragment, 0);
        cleanup.listener = new MenuActionListener(popup, fragment, 1);
        popup.showAsDropDown(anchor);
    }
}
