package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.comscore.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.install.InstallState;

import app.di.AppServices;
import app.config2.AppSettings;
import update.RestartListener;

/**
 * Listens for install state changes and shows a snackbar when an update finishes downloading or
 * fails to install.
 */
public final class InAppUpdateManager implements u7.a_2 {

    public final AppSettings settings;
    public q7.b_2 appUpdateManager;
    public int attempts;
    public final int delayMs;
    public Activity activity;
    public final int maxAttempts;
    public final int checkIntervalMs;
    public InAppUpdateManager(Activity activity) {
        this.activity = activity;
        this.settings = AppServices.getInstance().getNetworkManager();
        this.delayMs = 500;
        // Four days in milliseconds: 60 * 60 * 24 * 4 * 1000 = 345,600,000, which still fits in an
        // int.
        this.checkIntervalMs = 60 * 60 * 24 * 4 * 1000;
        this.maxAttempts = 20;

        Context context = this.activity;
        q7.f_2 managerHolder;
        // The shared holder is created once, preferring the application context.
        synchronized (q7.d_2.class) {
            if (q7.d_2.a == null) {
                Context applicationContext = context.getApplicationContext();
                // The application context is used when there is one, so the shared holder does not
                // keep this activity alive.
                q7.k_2 contextHolder = (q7.k_2) (new l9.d_2(11, null).b = new q7.k_2(
                        applicationContext != null ? applicationContext : context, 0));
                q7.d_2.a = new q7.f_2(contextHolder);
            }
            managerHolder = q7.d_2.a;
        }
        q7.b_2 appUpdateManager = (q7.b_2) ((w7.n_2) managerHolder.g).zza();

        this.appUpdateManager = appUpdateManager;

        // Requests update info once at construction; the result goes to UpdateCallback on the
        // executor passed in.
        z7.i_2 task = this.appUpdateManager.c();
        task.a(z7.c_2.a, new UpdateCallback(this, 0));

        // Registers this object for install state callbacks, which arrive through a(Object).
        this.appUpdateManager.a(this);
    }
    @Override
    public void a(Object o) {
        // Status 11 means the download has finished and 5 means the install failed; any other
        // status is ignored.
        final InstallState state = (InstallState) o;
        switch (state.installStatus()) {
            case 11:
                this.showUpdateDownloadedSnackbar();
                break;
            case 5:
                final View findViewById = this.activity.findViewById(R.id.title);
                // The -2 duration keeps the snackbar up until it is dismissed, so the failure
                // stays visible.
                final Snackbar snackbar = Snackbar.make(findViewById, findViewById.getResources().getText(com.evsanor.calgarysun.market2.R.string.update_failed), -2);
                ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView().setTextColor(-1);
                snackbar.show();
                Log.e("ERROR", "Update installation failed with result code: " + state.installErrorCode());
                break;
        }
    }

    public final void showUpdateDownloadedSnackbar() {
        final View findViewById = this.activity.findViewById(R.id.title);
        // Stays up until the user taps restart or dismisses it, because the duration is -2.
        final Snackbar snackbar = Snackbar.make(findViewById, findViewById.getResources().getText(com.evsanor.calgarysun.market2.R.string.update_downloaded), -2);
        snackbar.setAction(snackbar.context.getText(com.evsanor.calgarysun.market2.R.string.restart), new RestartListener(this));
        ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getActionView().setTextColor(-1);
        snackbar.show();
    }
}
