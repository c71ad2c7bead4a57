/*
 * Serves a FlowBlockListView in two roles. As a menu option listener, action 0 navigates from the
 * menu and any other action opens the settings dialog, and both close the menu popup. As an RxJava
 * Consumer, any emitted value makes the list's adapter redraw all items.
 */
package app.ui.callbacks;

import android.view.View;

import io.reactivex.functions.Consumer;
import dialogs.SettingsDialog;
import menu.MenuItem2;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

public final class MenuActionHandler implements MenuItem2.OptionListener, Consumer {
    public final int action;
    public final FlowBlockListView blockList;

    public MenuActionHandler(FlowBlockListView blockListView, int action) {
        this.action = action;
        blockList = blockListView;
    }

    @Override
    public final void onOptionSelected(View view, MenuItem2 menuItem, int i) {
        switch (action) {
            case 0:
                blockList.navigateFromMenu();
                blockList.menuPopup.dismiss();
                break;
            default:
                new SettingsDialog(blockList.getContext()).show();
                blockList.menuPopup.dismiss();
                break;
        }
    }

    @Override
    public final void accept(Object obj) {
        // The recycler view may not have an adapter yet, so the refresh is skipped then; the
        // emitted value is ignored.
        if (blockList.recyclerView.getAdapter() != null) {
            blockList.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
