/*
 * Lets an item menu close itself before the tapped row is handed to another listener, which gets
 * the same position and id.
 */
package ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Closes a menu, then passes the tap on its row on.
 */
public class MenuItemClickWrapper implements AdapterView.OnItemClickListener {
    public final ItemMenuDialog menu;
    public final AdapterView.OnItemClickListener listener;

    public MenuItemClickWrapper(ItemMenuDialog menu, AdapterView.OnItemClickListener listener) {
        this.menu = menu;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before the listener is called, whatever that listener then does.
        menu.dismiss();
        listener.onItemClick(parent, view, position, id);
    }
}
