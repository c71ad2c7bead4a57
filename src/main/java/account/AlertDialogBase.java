package account;

import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.payment2.BaseFragment2;

/**
 * Opens the profile forms of the account screen over it: kind 0 edits the personal info, 1 changes
 * the password. Both answer with RESULT_OK and EXTRA_PROFILE_UPDATED, which reloads the account.
 */
public final class AlertDialogBase implements View.OnClickListener {
    /** The request code of the forms; the account screen reloads its data for it. */
    public static final int REQUEST_PROFILE = 2000;

    public final AccountDetailsController controller;
    public final UserInfo userInfo;
    public final int kind;

    public AlertDialogBase(AccountDetailsController controller, UserInfo userInfo, int kind) {
        this.controller = controller;
        this.userInfo = userInfo;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Nothing opens without a router to push on or a service whose id the form needs.
        if (controller.getRouter() == null || controller.service == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("user_info", userInfo);
        args.putLong("preferred_service", controller.service.id);
        args.putInt(BaseFragment2.ARG_REQUEST_CODE, REQUEST_PROFILE);
        // Any kind other than 0 opens the password form.
        Controller form = kind == 0 ? new EditPersonalInfoController(args) : new ChangePasswordController(args);
        // The account screen is the form's target, so the form's result under REQUEST_PROFILE
        // comes back to it.
        form.setTargetController(controller);
        // Passing false keeps the account screen's view in place under the form while the form
        // fades in.
        controller.getRouter().pushController(RouterTransaction.with(form)
                .pushChangeHandler(new FadeChangeHandler(false))
                .popChangeHandler(new FadeChangeHandler()));
    }
}
