/*
 * Delegates every update-manager call unchanged to the wrapped manager. Only the four
 * startUpdateFlowForResult overloads differ: they catch IntentSender.SendIntentException, log it
 * under "InAppUpdate" and return false, so callers handle a flow that could not start like one
 * that did not start.
 */
package update;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.common.IntentSenderForResultStarter;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import app.handlers.Logger;

/**
 * The app's handle on Play's update manager (the real one, or Play's fake one in tests): the same
 * calls, except that an update flow that cannot start answers false instead of throwing.
 */
public final class PlayUpdateManager implements AppUpdateManager {
    /**
     * Every call is forwarded to this manager; it receives the listeners, info requests and update
     * flows.
     */
    public final AppUpdateManager manager;

    public PlayUpdateManager(AppUpdateManager manager) {
        this.manager = manager;
    }

    /**
     * Listener registration is passed straight through, so unregistering must use the same
     * listener object.
     */
    @Override
    public void registerListener(InstallStateUpdatedListener listener) {
        manager.registerListener(listener);
    }

    @Override
    public void unregisterListener(InstallStateUpdatedListener listener) {
        manager.unregisterListener(listener);
    }

    @Override
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return manager.getAppUpdateInfo();
    }

    /**
     * The task-based flow has no checked exception, so it is passed through as is.
     */
    @Override
    public Task<Integer> startUpdateFlow(AppUpdateInfo info, Activity activity, AppUpdateOptions options) {
        return manager.startUpdateFlow(info, activity, options);
    }

    /**
     * Type-and-activity overload; false comes either from the manager itself or from a caught
     * SendIntentException.
     */
    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
        try {
            return manager.startUpdateFlowForResult(info, type, activity, requestCode);
        } catch (IntentSender.SendIntentException e) {
            // The exception is logged, not rethrown, so the caller sees only false.
            Logger.error("InAppUpdate", e);
            return false;
        }
    }

    /**
     * Options-and-activity overload, handled like the one above.
     */
    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo info, Activity activity, AppUpdateOptions options, int requestCode) {
        try {
            return manager.startUpdateFlowForResult(info, activity, options, requestCode);
        } catch (IntentSender.SendIntentException e) {
            Logger.error("InAppUpdate", e);
            return false;
        }
    }

    /**
     * Overload that starts the intent through a given starter instead of an activity.
     */
    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, IntentSenderForResultStarter starter, int requestCode) {
        try {
            return manager.startUpdateFlowForResult(info, type, starter, requestCode);
        } catch (IntentSender.SendIntentException e) {
            Logger.error("InAppUpdate", e);
            return false;
        }
    }

    /**
     * Starter-and-options overload, with the same catch-log-false handling.
     */
    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo info, IntentSenderForResultStarter starter, AppUpdateOptions options,
            int requestCode) {
        try {
            return manager.startUpdateFlowForResult(info, starter, options, requestCode);
        } catch (IntentSender.SendIntentException e) {
            Logger.error("InAppUpdate", e);
            return false;
        }
    }

    /**
     * Passed through; the returned task carries the result of completing the update.
     */
    @Override
    public Task<Void> completeUpdate() {
        return manager.completeUpdate();
    }
}
