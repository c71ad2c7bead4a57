/*
 * Handles events for the publication details screen, and kind chooses what accept does. Kind 0
 * takes a LoginEvent and reloads the latest issue. Any other kind takes a Boolean, shows or hides
 * the content, and reloads the latest issue only when the value is true. As a menu option
 * listener, whatever its kind, it closes the action popup and opens the date picker from the more
 * button.
 */
package app.publications;

import android.view.View;
import android.widget.ImageButton;

import events.LoginEvent;
import menu.MenuItem2;
import widgets.ActionPopup;
import app.search.PublicationDetailsViewModel;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class ViewModelEventHandler implements Consumer, MenuItem2.OptionListener {
    public final int kind;
    public final PublicationDetailsController controller;

    public ViewModelEventHandler(PublicationDetailsController publicationDetailsController, int i) {
        this.kind = i;
        this.controller = publicationDetailsController;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                PublicationDetailsController publicationDetailsController = this.controller;
                LoginEvent loginEvent = (LoginEvent) obj;
                Intrinsics.checkNotNullParameter(publicationDetailsController, "this$0");
                PublicationDetailsViewModel publicationDetailsViewModel = publicationDetailsController.viewModel;
                // The event's content is not read, so any login event triggers the reload, which
                // throws if viewModel is not set.
                if (publicationDetailsViewModel != null) {
                    publicationDetailsViewModel.loadLatestIssue();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            default:
                PublicationDetailsController publicationDetailsController2 = this.controller;
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(publicationDetailsController2, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                // Visibility is applied first, and false hides the content and skips the reload.
                publicationDetailsController2.setContentVisible(bool.booleanValue());
                if (bool.booleanValue()) {
                    PublicationDetailsViewModel publicationDetailsViewModel2 = publicationDetailsController2.viewModel;
                    if (publicationDetailsViewModel2 != null) {
                        publicationDetailsViewModel2.loadLatestIssue();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    return;
                }
        }
    }

    @Override
    public void onOptionSelected(View view, MenuItem2 menuItem2, int i) {
        PublicationDetailsController publicationDetailsController = this.controller;
        Intrinsics.checkNotNullParameter(publicationDetailsController, "this$0");
        ActionPopup actionPopup = publicationDetailsController.menuHelper;
        // A missing popup is tolerated and the date picker still opens.
        if (actionPopup != null) {
            actionPopup.dismiss();
        }
        ImageButton imageButton = publicationDetailsController.moreButton;
        // The more button is required, so if the view has none this throws before the picker is
        // shown.
        Intrinsics.checkNotNull(imageButton);
        publicationDetailsController.showDatePicker(imageButton);
    }
}
