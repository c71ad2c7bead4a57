/*
 * Reacts to connectivity, login and logout events on behalf of one ServiceReachabilityChecker,
 * with the branch chosen by eventType. Type 0 schedules a new check, but only while statusSubject
 * has observers. Type 1 adds the login's service to reachableServices if it is absent, and any
 * other type removes the logout's service. The list is changed under its own lock, while
 * notifyChanged runs after the lock is released and only when membership actually changed.
 */
package app.core;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;
import events.LoginEvent;
import events.LogoutEvent;

public final class ReachabilityConsumer implements Consumer {
    public final int eventType;
    public final ServiceReachabilityChecker checker;

    public ReachabilityConsumer(ServiceReachabilityChecker checker, int eventType) {
        this.eventType = eventType;
        this.checker = checker;
    }

    @Override
    public final void accept(Object o) {
        // The checker passes 0 for connectivity, 1 for login and 2 for logout; any value other
        // than 0 or 1 is handled as a logout.
        switch (eventType) {
            case 0: {
                // connectivity changed: recheck only while someone observes the status
                if (checker.statusSubject.hasObservers()) {
                    checker.scheduleCheck();
                }
                return;
            }
            case 1: {
                LoginEvent event = (LoginEvent) o;
                Service service = event.service;
                if (service != null) {
                    boolean added = false;
                    synchronized (checker.reachableServices) {
                        if (!checker.reachableServices.contains(service)) {
                            checker.reachableServices.add(service);
                            added = true;
                        }
                    }
                    if (added) {
                        checker.notifyChanged();
                    }
                }
                // A login schedules a check even when the event carries no service.
                checker.scheduleCheck();
                return;
            }
            default: {
                LogoutEvent event = (LogoutEvent) o;
                Service service = event.service;
                if (service != null) {
                    boolean removed;
                    synchronized (checker.reachableServices) {
                        removed = checker.reachableServices.remove(service);
                    }
                    if (removed) {
                        checker.notifyChanged();
                    }
                    // A logout with a null service schedules no check, unlike a login.
                    checker.scheduleCheck();
                }
                return;
            }
        }
    }
}
