/*
 * Checks Google Play for an app update when created over an activity, and reports install progress
 * with snackbars. The constructor requests update info, whose result is handed on the main thread
 * to UpdateCallback, and registers this object for install state changes. onStateUpdate shows a
 * restart snackbar for status 11 and a failure snackbar for status 5, and ignores every other
 * status.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.evsanor.calgarysun.market2.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import app.di.AppServices;
import app.config2.AppSettings;
import update.RestartListener;

public final class InAppUpdateManager implements InstallStateUpdatedListener {

    public final AppSettings settings;
    /**
     * Wraps the Play Core manager; one wrapper serves both the info request and the listener
     * registration.
     */
    public update.PlayUpdateManager appUpdateManager;
    public int updateType;
    public final int requestCode;
    public Activity activity;
    public final int stalenessThreshold;
    public final int askInterval;
    public InAppUpdateManager(Activity activity) {
        this.activity = activity;
        this.settings = AppServices.getInstance().getNetworkManager();
        this.requestCode = 500;
        // 60 * 60 * 24 * 4 * 1000 is 345,600,000 ms, four days, which still fits in an int.
        this.askInterval = 60 * 60 * 24 * 4 * 1000;
        this.stalenessThreshold = 20;

        Context context = this.activity;
        // The factory keeps one shared manager, built on the application context, so it does not
        // keep this activity alive.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);

        this.appUpdateManager = new update.PlayUpdateManager(appUpdateManager);

        Task<AppUpdateInfo> task = this.appUpdateManager.getAppUpdateInfo();
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateCallback(this, 0));

        // Registers this object for install state callbacks, which arrive through onStateUpdate.
        this.appUpdateManager.registerListener(this);
    }
    @Override
    public void onStateUpdate(InstallState o) {
        final InstallState state = (InstallState) o;
        switch (state.installStatus()) {
            case 11:
                this.showUpdateDownloadedSnackbar();
                break;
            case 5:
                // The snackbar is anchored to the view with id title, so the activity's layout
                // must contain one; duration -2 keeps it up until it is dismissed or replaced.
                final View findViewById = this.activity.findViewById(R.id.title);
                final Snackbar snackbar = Snackbar.make(findViewById, findViewById.getResources().getText(com.evsanor.calgarysun.market2.R.string.update_failed), -2);
                ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setTextColor(-1);
                snackbar.show();
                // Only the failure path logs, and it includes the install error code.
                Log.e("ERROR", "Update installation failed with result code: " + state.installErrorCode());
                break;
        }
    }

    public final void showUpdateDownloadedSnackbar() {
        final View findViewById = this.activity.findViewById(R.id.title);
        final Snackbar snackbar = Snackbar.make(findViewById, findViewById.getResources().getText(com.evsanor.calgarysun.market2.R.string.update_downloaded), -2);
        // Tapping restart runs RestartListener with this manager; the action text is then coloured
        // -1, opaque white.
        snackbar.setAction(snackbar.getContext().getText(com.evsanor.calgarysun.market2.R.string.restart), new RestartListener(this));
        ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(-1);
        snackbar.show();
    }
}
