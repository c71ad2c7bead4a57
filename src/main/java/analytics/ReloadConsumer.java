package analytics;

import om.Checks;

import yb.LoginEvent;
import yb.LogoutEvent;

/** Refreshes the tracker's user id when a login or logout event arrives. */
public final class ReloadConsumer implements el.Consumer {

    /**
     * 0 means login; any other value is handled as logout.
     */
    public final int mode;

    public final FirebaseAnalyticsTracker tracker;

    public ReloadConsumer(FirebaseAnalyticsTracker firebaseAnalyticsTracker, int mode) {
        this.mode = mode;
        this.tracker = firebaseAnalyticsTracker;
    }

    @Override // el.Consumer
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                FirebaseAnalyticsTracker firebaseAnalyticsTracker = this.tracker;
                // The cast fails if this consumer with mode 0 receives an object that is not a
                // LoginEvent.
                LoginEvent it = (LoginEvent) obj;
                Checks.checkNotNullParameter(firebaseAnalyticsTracker, "this$0");
                firebaseAnalyticsTracker.refreshUserId();
                return;
            default:
                FirebaseAnalyticsTracker firebaseAnalyticsTracker2 = this.tracker;
                // Every nonzero mode casts the object to LogoutEvent.
                LogoutEvent it2 = (LogoutEvent) obj;
                Checks.checkNotNullParameter(firebaseAnalyticsTracker2, "this$0");
                firebaseAnalyticsTracker2.refreshUserId();
                return;
        }
    }
}
