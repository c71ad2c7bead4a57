/*
 * Routes toolbar clicks for a FlowBlockListView by a fixed action code. 0 closes through the
 * view's listener. 1, 2 and 4 switch the view mode to page slider, radio and page view. 3 opens
 * the settings dialog after dismissing any open menu popup. Any other code builds and shows a new
 * options popup. That last path replaces the list view's menuPopup field, so the dismiss calls in
 * MenuActionHandler act on the most recently created popup.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

import widgets.ActionPopup;
import dialogs.SettingsDialog;
import menu.OptionAdapter;
import reading.ViewModes;
import app.theme.ViewStateUtils;

public final class ToolbarClickHandler implements View.OnClickListener {
    public final int action;
    public final FlowBlockListView blockList;

    public ToolbarClickHandler(FlowBlockListView blockListView, int action) {
        this.action = action;
        blockList = blockListView;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                blockList.listener.close();
            }
            break;
            case 1: {
                FlowBlockListView listView = blockList;
                listView.setViewMode(ViewModes.ViewMode.PageSlider);
            }
            break;
            case 2: {
                FlowBlockListView listView = blockList;
                listView.setViewMode(ViewModes.ViewMode.Radio);
            }
            break;
            case 3: {
                FlowBlockListView listView = blockList;
                listView.findViewById(R.id.toolbar_toc);
                // The popup may never have been created yet, hence the null check before
                // dismissing.
                ActionPopup actionPopUp = listView.menuPopup;
                if (actionPopUp != null) {
                    actionPopUp.dismiss();
                }
                new SettingsDialog(listView.getContext()).show();
            }
            break;
            case 4: {
                FlowBlockListView listView = blockList;
                listView.setViewMode(ViewModes.ViewMode.PageView);
            }
            break;
            default: {
                FlowBlockListView listView = blockList;
                ListPopupWindow currentPopup = listView.menuPopup;
                // Only a popup that is showing is dismissed, so two menus are never open at once
                // when the field is replaced below.
                if (currentPopup != null && currentPopup.isShowing()) {
                    listView.menuPopup.dismiss();
                }
                listView.menuPopup = ActionPopup.create(listView.getContext());
                // Menu items are fetched from the list view on each open, so the popup reflects
                // the items available at click time.
                OptionAdapter optionAdapter = new OptionAdapter(listView.getContext(), listView.getMenuNavItems());
                // 240 dp is converted to pixels so the popup has the same physical width on every
                // screen density.
                listView.menuPopup.setContentWidth(ViewStateUtils.dpToPx(240));
                ListPopupWindow listPopup = listView.menuPopup;
                listPopup.setDropDownGravity(5);
                listPopup.setAdapter(optionAdapter);
                ActionPopup actionPopUp2 = listView.menuPopup;
                // The popup is anchored to the list view's popupAnchor, and show is called only
                // after width, gravity, adapter and anchor are set.
                actionPopUp2.setAnchorView(listView.popupAnchor);
                actionPopUp2.show();
            }
            break;
        }
    }
}
