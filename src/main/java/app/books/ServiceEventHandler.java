/*
 * Dispatches event-bus events to a ServiceSubscriptions owner, using one Consumer class for four
 * event kinds chosen by the integer given at construction. ServiceSubscriptions creates instances
 * with kinds 0 to 3 and subscribes each to a single event type on the main thread, so the cast in
 * each branch depends on that pairing. Login and logout drop subjects for services the repository
 * no longer lists, and login then reloads the logged-in service. Data events push a ready value
 * into an existing subject, and added-service events reset or create a subject and then load it.
 */
package app.books;

import app.core.Resource;
import app.core.UserState;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import events.LoginEvent;
import events.LogoutEvent;
import yb.ServiceAddedEvent;
import yb.ServiceDataEvent;
import io.reactivex.subjects.BehaviorSubject;

public final class ServiceEventHandler implements Consumer {
    /**
     * Selects the branch in accept; any value other than 0, 1 or 2 falls to the default branch,
     * which casts its input to ServiceAddedEvent.
     */
    public final int kind;
    public final ServiceSubscriptions owner;

    @Override
    public final void accept(Object data) {
        switch (this.kind) {
            case 0:
                ServiceSubscriptions serviceSubscriptions = this.owner;
                LoginEvent loginEvent = (LoginEvent) data;
                Intrinsics.checkNotNullParameter(serviceSubscriptions, "this$0");
                // Pruning runs before the refresh, so the refreshed service keeps or gets a
                // subject even if pruning removed an old one.
                serviceSubscriptions.removeUnavailableServices();
                Service service = loginEvent.service;
                Intrinsics.checkNotNullExpressionValue(service, "it.service");
                serviceSubscriptions.refreshService(service);
                return;
            case 1:
                ServiceSubscriptions serviceSubscriptions2 = this.owner;
                LogoutEvent logoutEvent = (LogoutEvent) data;
                Intrinsics.checkNotNullParameter(serviceSubscriptions2, "this$0");
                serviceSubscriptions2.removeUnavailableServices();
                return;
            case 2:
                ServiceSubscriptions serviceSubscriptions3 = this.owner;
                ServiceDataEvent serviceDataEvent = (ServiceDataEvent) data;
                Intrinsics.checkNotNullParameter(serviceSubscriptions3, "this$0");
                BehaviorSubject<Resource<UserState>> findSubject = serviceSubscriptions3.findSubject(serviceDataEvent.service);
                // Data for a service that has no subject is dropped rather than creating one; only
                // added or refreshed services get subjects.
                if (findSubject != null) {
                    findSubject.onNext(new Resource.Success<>(serviceDataEvent.data, false, 2));
                }
                return;
            default:
                ServiceSubscriptions serviceSubscriptions4 = this.owner;
                ServiceAddedEvent serviceAddedEvent = (ServiceAddedEvent) data;
                Intrinsics.checkNotNullParameter(serviceSubscriptions4, "this$0");
                // Pushing Idle replaces any earlier state before refreshService reads the value
                // and decides with isTerminal whether to start a load.
                serviceSubscriptions4.getOrCreateSubject(serviceAddedEvent.service).onNext(new Resource.Idle<>());
                serviceSubscriptions4.refreshService(serviceAddedEvent.service);
                return;
        }
    }

    public ServiceEventHandler(ServiceSubscriptions owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
