/*
 * Handles the positive button of a confirmation dialog on MoreController by running a service job
 * in the background behind a progress dialog. Action 0 runs a ServiceLoader alone, and any other
 * action runs an account request first and then a ServiceLoader. The work runs on the io scheduler
 * and its result comes back on the main thread. Each subscription is kept in the controller's
 * CompositeDisposable. On success, DismissProgressRunnable closes the progress dialog and pops the
 * child router to its root.
 */
package app.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import account.ServiceLoader;
import kotlin.jvm.internal.Intrinsics;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable;
import io.reactivex.internal.operators.completable.CompletableFromCallable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import app.di.AppServices;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MoreController controller;
    public final Activity activity;
    public final Service service;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.action;
        if (mode == 0) {
            MoreController moreController = this.controller;
            Activity hostActivity = this.activity;
            Service service = this.service;
            Intrinsics.checkNotNullParameter(moreController, "this$0");
            // When the controller is finishing, the click is ignored and the dialog stays open, so
            // no progress dialog is put up over a screen that is going away.
            if (!moreController.isFinishing()) {
                dialogInterface.dismiss();
                ProgressDialog progress = ProgressDialog.show(hostActivity, "", AppServices.getInstance().context.getText(R.string.dlg_processing));
                CompositeDisposable compositeDisposable = moreController.disposables;
                ServiceLoader serviceLoader = new ServiceLoader(service, 3);
                compositeDisposable.add(new CompletableFromCallable(serviceLoader).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DismissProgressRunnable(moreController, progress, 1)));
                return;
            }
            return;
        }
        MoreController moreController2 = this.controller;
        Activity hostActivity = this.activity;
        Service service2 = this.service;
        Intrinsics.checkNotNullParameter(moreController2, "this$0");
        if (!moreController2.isFinishing()) {
            dialogInterface.dismiss();
            ProgressDialog progress = ProgressDialog.show(hostActivity, "", AppServices.getInstance().context.getText(R.string.dlg_processing));
            CompositeDisposable compositeDisposable2 = moreController2.disposables;
            // The account request on "v1/accounts/current" is wrapped as a Completable, so its
            // response body is dropped and only success or failure counts.
            Single accountRequest = new ApiRequest(service2, "v1/accounts/current").execute();
            CompletableFromSingle accountCompletable = new CompletableFromSingle<>(accountRequest);
            ServiceLoader serviceLoader2 = new ServiceLoader(service2, 2);
            CompletableFromCallable serviceCompletable = new CompletableFromCallable(serviceLoader2);
            // andThen subscribes to the ServiceLoader only after the account request completes. If
            // the account request fails, the loader never runs, and the error handler only
            // dismisses the progress dialog without popping the router.
            compositeDisposable2.add(new CompletableAndThenCompletable(accountCompletable, serviceCompletable)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DismissProgressRunnable(moreController2, progress, 0), throwable -> progress.dismiss()));
        }
    }

    public ConfirmDialogListener(MoreController controller, Activity activity, Service service, int action) {
        this.action = action;
        this.controller = controller;
        this.activity = activity;
        this.service = service;
    }
}
