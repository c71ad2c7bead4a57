package menus;

import android.view.View;
import android.widget.PopupMenu;

import com.evsanor.calgarysun.market2.R;

import app.home.MyLibraryFragment;

/** The menu button of My Library's full list: "Select" starts choosing issues (to delete or lock). */
public final class MenuClickListener implements View.OnClickListener {
    public final View root;
    public final MyLibraryFragment fragment;

    public MenuClickListener(View root, MyLibraryFragment fragment) {
        this.root = root;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View anchor) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add(R.string.catalog_select);
        menu.setOnMenuItemClickListener(item -> {
            fragment.getViewModel().setSelectionMode(true);
            return true;
        });
        menu.show();
    }
}
