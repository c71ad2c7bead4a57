/*
 * Dismisses a dialog shown by MoreController unless the controller is finishing. Action 0 only
 * dismisses. Any other action first turns the user-settings option off with
 * setOptionEnabled(false). That setting change happens even when the controller is finishing and
 * the dialog stays open.
 */
package app.home;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;
import app.payment2.BaseFragment2;
import app.di.AppServices;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MoreController controller;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.action;
        if (mode != 0) {
            MoreController moreController = this.controller;
            Intrinsics.checkNotNullParameter(moreController, "this$0");
            AppServices.getInstance().getUserSettings().setOptionEnabled(false);
            if (!moreController.isFinishing()) {
                dialogInterface.dismiss();
                return;
            }
            return;
        }
        // MoreController is read here through its BaseFragment2 type, which is all the isFinishing
        // check needs.
        BaseFragment2 baseFragment = this.controller;
        Intrinsics.checkNotNullParameter(baseFragment, "this$0");
        if (!baseFragment.isFinishing()) {
            dialogInterface.dismiss();
        }
    }

    public DismissDialogListener(MoreController controller, int action) {
        this.action = action;
        this.controller = controller;
    }
}
