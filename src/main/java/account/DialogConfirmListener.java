/*
 * On "yes", kind is mapped to a ServiceLoader mode, the loader runs on the io scheduler, and its
 * end is handled on the main thread. On success the accounts screen checks its session instead of
 * closing, since other accounts may remain. The subscription is added to the screen's disposables.
 */
package account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.completable.CompletableFromCallable;
import io.reactivex.schedulers.Schedulers;

/**
 * "Yes" of the accounts screen's confirmations, by kind: 1 signs the service's user out, 0 deletes
 * the account; under a progress dialog, then the screen checks what is left.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final AccountsController controller;
    public final Activity activity;
    public final Service service;
    public final int kind;

    public DialogConfirmListener(AccountsController controller, Activity activity, Service service, int kind) {
        this.controller = controller;
        this.activity = activity;
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A tap on a finishing screen does nothing, and this listener does not dismiss the dialog
        // in that case.
        if (controller.isFinishing()) {
            return;
        }
        dialog.dismiss();
        final ProgressDialog progress = ProgressDialog.show(activity, "", activity.getText(R.string.dlg_processing));
        // Kind 0 maps to mode 2 (delete, then sign out). Any other kind maps to mode 3 (sign out
        // only).
        controller.disposables.add(new CompletableFromCallable(new ServiceLoader(service, kind == 0 ? 2 : 3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        // checkSession lets the screen decide what to show once this account is
                        // gone.
                        controller.checkSession();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        // On failure the accounts screen is left as it was.
                        Toast.makeText(activity, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
