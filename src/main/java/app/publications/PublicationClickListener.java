package app.publications;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppServices;

/**
 * The buttons of a title's details; kind picks the button: 0 back, 1 follow (a reader who is not
 * signed in is asked to sign in first), 2 subscribe to read (the title's issues through the
 * ordering), 3 the calendar (an issue by date).
 */
public final class PublicationClickListener implements View.OnClickListener {
    public final PublicationDetailsController controller;
    public final int kind;

    public PublicationClickListener(PublicationDetailsController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // Pops only this controller from its router.
                controller.getRouter().popController(controller);
                break;
            case 1: {
                Service service = controller.getViewModel().getServiceOrDefault();
                // A missing service counts as not signed in. Returning here leaves the favorite
                // unchanged.
                if (service == null || !service.isSignedIn()) {
                    AppServices.getInstance().getAccount().showLogin(controller.getDialogRouter(), false, false, null);
                    return;
                }
                controller.getViewModel().toggleFavorite();
                break;
            }
            case 2:
                AppServices.getInstance().getAccount().openIssue(controller.getDialogRouter(), controller.getViewModel().cid,
                        null, null, 0);
                break;
            // Any kind other than 0, 1 and 2 opens the date picker, not only 3.
            default:
                controller.showDatePicker(view);
        }
    }
}
