/*
 * Both entry points check the parent controller in the same order, MoreView before
 * AccountsMenuController.Listener, and return as soon as they hand the request up. The local
 * dialog is therefore built only for a screen without such a parent. On the local path, confirm
 * shows the question and, on "yes", run executes the ServiceLoader's call on the io scheduler and
 * handles its end on the main thread. The subscription joins the controller's disposables, so
 * disposing them drops a result that is still pending.
 */
package account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

import app.di.AppServices;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.completable.CompletableFromCallable;
import io.reactivex.schedulers.Schedulers;
import profile.MoreView;

/**
 * Sign-out and delete-account confirmations of the account screen. A host screen that has its own
 * (the More screen, the accounts screen) shows its dialog; otherwise the account screen asks itself, runs the
 * ServiceLoader under a progress dialog and closes when it is done.
 */
final class AccountConfirmations {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private AccountConfirmations() {
    }

    static void signOut(AccountDetailsController controller) {
        Controller parent = controller.getParentController();
        // MoreView is tested first, so a parent that were also a Listener would get MoreView's
        // dialog.
        if (parent instanceof MoreView) {
            ((MoreView) parent).showSignOutDialog();
            return;
        }
        if (parent instanceof AccountsMenuController.Listener) {
            ((AccountsMenuController.Listener) parent).showSignOutDialog();
            return;
        }
        Service service = controller.service;
        // An unregistered service gets the reset-activation title instead of sign-out. Mode 3 of
        // ServiceLoader signs out without deleting anything on the server.
        confirm(controller, service.isUnregistered() ? R.string.reset_activation : R.string.sign_out,
                service.getDisplayName(), new ServiceLoader(service, 3));
    }

    static void deleteAccount(AccountDetailsController controller) {
        Controller parent = controller.getParentController();
        if (parent instanceof MoreView) {
            ((MoreView) parent).showDeleteAccountDialog();
            return;
        }
        if (parent instanceof AccountsMenuController.Listener) {
            ((AccountsMenuController.Listener) parent).showDeleteAccountDialog();
            return;
        }
        Activity activity = controller.getActivity();
        // The dialog body is read from the activity, so a detached screen ignores the tap.
        if (activity == null) {
            return;
        }
        // Mode 2 deletes the account on the server first and signs out only after that request
        // succeeds.
        confirm(controller, R.string.delete_account_confirmation_title,
                activity.getString(R.string.delete_account_confirmation_body), new ServiceLoader(controller.service, 2));
    }

    private static void confirm(final AccountDetailsController controller, int title, String message, final ServiceLoader loader) {
        final Activity activity = controller.getActivity();
        // A detached screen or a missing service shows no dialog at all.
        if (activity == null || controller.service == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmation is dismissed before run shows the progress dialog, so
                        // the two never stack.
                        dialog.dismiss();
                        run(controller, activity, loader);
                    }
                })
                .setNegativeButton(R.string.btn_no, null)
                .show();
    }

    private static void run(final AccountDetailsController controller, final Activity activity, ServiceLoader loader) {
        final ProgressDialog progress = ProgressDialog.show(activity, "",
                AppServices.getInstance().context.getText(R.string.dlg_processing));
        controller.disposables.add(new CompletableFromCallable(loader)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        // The progress dialog is dismissed only if it is still showing, which
                        // avoids dismissing it twice.
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        // On success the account screen closes, because the account it showed is
                        // gone from the device.
                        controller.finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        // On failure the screen stays open, so the user can try again.
                        Toast.makeText(activity, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
