/*
 * Play Core success listener for in-app update checks, with the behavior chosen by mode. Mode 0
 * handles a first check: when the device is online, the ask interval has passed and availability
 * is 2, it stores the ask time, starts an update flow and records the type used in updateType. Any
 * other mode uses that recorded type on a later check to restart a type 1 flow or show the
 * downloaded-update snackbar.
 */
package app.core;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateCallback implements OnSuccessListener {

    public final InAppUpdateManager owner;
    public final int mode;

    public UpdateCallback(InAppUpdateManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (mode) {
            case 0:
                {
                    InAppUpdateManager manager = owner;
                    AppUpdateInfo updateInfo = (AppUpdateInfo) result;
                    Intrinsics.checkNotNullParameter(manager, "this$0");
                    // ask again only after the interval has passed since the last request
                    if (NetworkUtils.isNetworkConnected()
                            && (manager.settings.store.getLong("update_version_last_time_ask", 0L) == 0L
                            || System.currentTimeMillis() - manager.settings.store.getLong("update_version_last_time_ask", 0L) > manager.askInterval)
                            && updateInfo.updateAvailability() == 2) {
                        // The time is stored before any flow starts, so even a start that is
                        // declined waits a full askInterval before the next ask.
                        manager.settings.store.edit().putLong("update_version_last_time_ask", System.currentTimeMillis()).apply();
                        // A priority above 3 prefers type 1 and falls back to type 0. If neither
                        // type is allowed, no flow starts and updateType keeps its old value.
                        if (updateInfo.updatePriority() > 3) {
                            if (updateInfo.isUpdateTypeAllowed(1)) {
                                manager.appUpdateManager.startUpdateFlowForResult(updateInfo, 1, manager.activity, manager.requestCode);
                                manager.updateType = 1;
                            } else if (updateInfo.isUpdateTypeAllowed(0)) {
                                manager.appUpdateManager.startUpdateFlowForResult(updateInfo, 0, manager.activity, manager.requestCode);
                                manager.updateType = 0;
                            }
                        } else {
                            // At lower priority, type 1 is used only when staleness reaches the
                            // threshold, for example 7 days against a threshold of 5. A null
                            // staleness falls through to type 0.
                            Integer staleness = updateInfo.clientVersionStalenessDays();
                            if (staleness != null && staleness.intValue() >= manager.stalenessThreshold && updateInfo.isUpdateTypeAllowed(1)) {
                                manager.appUpdateManager.startUpdateFlowForResult(updateInfo, 1, manager.activity, manager.requestCode);
                                manager.updateType = 1;
                            } else if (updateInfo.isUpdateTypeAllowed(0)) {
                                manager.appUpdateManager.startUpdateFlowForResult(updateInfo, 0, manager.activity, manager.requestCode);
                                manager.updateType = 0;
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    InAppUpdateManager manager = owner;
                    AppUpdateInfo updateInfo = (AppUpdateInfo) result;
                    Intrinsics.checkNotNullParameter(manager, "this$0");
                    // Holds the type that mode 0 last recorded, or the manager's initial value if
                    // mode 0 never started a flow.
                    int updateType = manager.updateType;
                    if (updateType != 0) {
                        // Type 1 restarts the immediate flow only when the update availability is 3; type 0
                        // shows the snackbar when the install status is 11.
                        if (updateType == 1 && updateInfo.updateAvailability() == 3) {
                            manager.appUpdateManager.startUpdateFlowForResult(updateInfo, 1, manager.activity, manager.requestCode);
                            manager.updateType = 1;
                        }
                    } else if (updateInfo.installStatus() == 11) {
                        manager.showUpdateDownloadedSnackbar();
                    }
                    return;
                }
        }
    }
}
