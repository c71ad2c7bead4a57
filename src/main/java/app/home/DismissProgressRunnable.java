/*
 * Completion action for the background jobs started by ConfirmDialogListener: it closes the
 * progress dialog and returns MoreController's child router to its root controller. Both action
 * values take the same steps. Mode 1 follows the ServiceLoader-only job and mode 0 follows the
 * account-then-loader job. Nothing happens while the controller is finishing.
 */
package app.home;

import android.app.ProgressDialog;

import kotlin.jvm.internal.Intrinsics;
import com.bluelinelabs.conductor.Router;
import io.reactivex.functions.Action;

public final class DismissProgressRunnable implements Action {
    public final int action;
    public final MoreController controller;
    public final ProgressDialog progressDialog;

    @Override
    public final void run() {
        int mode = this.action;
        if (mode != 0) {
            MoreController moreController = this.controller;
            ProgressDialog progressDialog = this.progressDialog;
            Intrinsics.checkNotNullParameter(moreController, "this$0");
            if (!moreController.isFinishing()) {
                // Only a dialog that is still showing is dismissed; one that is already closed is
                // left as it is.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // childRouter is a late-initialised property. If it was never set, the action
                // throws UninitializedPropertyAccessException instead of popping.
                Router router = moreController.childRouter;
                if (router != null) {
                    router.popToRoot();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("childRouter");
                    throw null;
                }
            }
            return;
        }
        MoreController moreController2 = this.controller;
        ProgressDialog progressDialog2 = this.progressDialog;
        Intrinsics.checkNotNullParameter(moreController2, "this$0");
        if (!moreController2.isFinishing()) {
            if (progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
            Router router2 = moreController2.childRouter;
            if (router2 != null) {
                router2.popToRoot();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("childRouter");
                throw null;
            }
        }
    }

    public DismissProgressRunnable(MoreController controller, ProgressDialog progressDialog, int action) {
        this.action = action;
        this.controller = controller;
        this.progressDialog = progressDialog;
    }
}
