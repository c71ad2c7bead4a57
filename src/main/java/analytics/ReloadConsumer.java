/*
 * Serves as one RxJava Consumer class for two subscriptions, choosing by mode which event type to
 * expect; both branches end in the tracker's refreshUserId.
 */
package analytics;

import kotlin.jvm.internal.Intrinsics;

import events.LoginEvent;
import events.LogoutEvent;

/** Refreshes the tracker's user id when a login or logout event arrives. */
public final class ReloadConsumer implements io.reactivex.functions.Consumer {

    /**
     * 0 expects a LoginEvent; any other value expects a LogoutEvent.
     */
    public final int mode;

    public final FirebaseAnalyticsTracker tracker;

    public ReloadConsumer(FirebaseAnalyticsTracker firebaseAnalyticsTracker, int mode) {
        this.mode = mode;
        this.tracker = firebaseAnalyticsTracker;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                FirebaseAnalyticsTracker firebaseAnalyticsTracker = this.tracker;
                // The cast throws ClassCastException if the item is not a LoginEvent, so mode must
                // match the stream it subscribes to.
                LoginEvent it = (LoginEvent) obj;
                Intrinsics.checkNotNullParameter(firebaseAnalyticsTracker, "this$0");
                firebaseAnalyticsTracker.refreshUserId();
                return;
            default:
                FirebaseAnalyticsTracker firebaseAnalyticsTracker2 = this.tracker;
                // Any mode other than 0 lands here, so the item must be a LogoutEvent.
                LogoutEvent it2 = (LogoutEvent) obj;
                Intrinsics.checkNotNullParameter(firebaseAnalyticsTracker2, "this$0");
                firebaseAnalyticsTracker2.refreshUserId();
                return;
        }
    }
}
