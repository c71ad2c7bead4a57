/*
 * On each click, builds the controller's menu into a popup, keeps that popup on the controller and
 * shows it below the anchor view.
 */
package app.actions;

import android.view.View;

import app.publications.PublicationDetailsController;
import widgets.ActionPopup;

/** The details' "more" button: its menu of options (read by date) under the button. */
public final class MoreButtonClickListener implements View.OnClickListener {
    public final PublicationDetailsController controller;
    public final View anchor;

    public MoreButtonClickListener(PublicationDetailsController controller, View anchor) {
        this.controller = controller;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View view) {
        ActionPopup popup = new ActionPopup(anchor.getContext(), controller.getMenuItems());
        // Kept before showing, so the controller holds the popup shown last; each click replaces
        // it with a new one.
        controller.menuHelper = popup;
        popup.showAsDropDown(anchor);
    }
}
