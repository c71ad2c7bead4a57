/*
 * One click listener class shared by several toolbar buttons, chosen by id: ids 0 and 3 forward a
 * back press to the PageController found from the toolbar's context, and ids 1, 2 and any other
 * value do nothing.
 */
package catalog.browse;

import android.view.View;

import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;

import navigation.PageController;

public final class ToolBarClickListener implements View.OnClickListener {
    public final int id;
    public final LocalStoreToolBar toolBar;

    public ToolBarClickListener(LocalStoreToolBar localStoreToolBar, int i) {
        this.id = i;
        this.toolBar = localStoreToolBar;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            PageController.from(this.toolBar.getContext()).onBackPressed();
        } else if (i == 1) {
            // nothing to do
        } else if (i == 2) {
            // nothing to do
        } else if (i == 3) {
            PageController.from(this.toolBar.getContext()).onBackPressed();
        } else {
            // nothing to do
        }
    }
}
