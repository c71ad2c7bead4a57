package app.books;

import app.core.Resource;
import app.core.UserState;
import app.theme.ViewStateUtils;
import com.evsanor.pressreader.android.core.Service;
import el.Consumer;
import om.Checks;
import pi.EventBus;
import yb.PublicationEvent;
import yl.StateSubject;

/**
 * These are the success (kind 0) and error (any other kind) callbacks for a load started by
 * refreshService. service and subject are captured when the load is subscribed.
 */
public final class ServiceResultHandler implements Consumer {
    public final int kind;
    public final ServiceSubscriptions owner;
    public final Service service;
    public final StateSubject subject;

    @Override
    public final void accept(Object p0) {
        switch (this.kind) {
            case 0:
                ServiceSubscriptions serviceSubscriptions = this.owner;
                Service service = this.service;
                StateSubject subject = this.subject;
                UserState userState = (UserState) p0;
                Checks.checkNotNullParameter(serviceSubscriptions, "this$0");
                Checks.checkNotNullParameter(service, "$service");
                Checks.checkNotNullParameter(subject, "$subject");
                // Results for services removed in the meantime are dropped
                if (serviceSubscriptions.subjects.containsKey(service)) {
                    Checks.checkNotNullExpressionValue(userState, "it");
                    subject.onNext(new Resource.Success<>(userState, false, 2));
                    EventBus eventBus = EventBus.INSTANCE;
                    // After each successful update, a PublicationEvent with a null payload is
                    // broadcast on the shared bus.
                    PublicationEvent publicationEvent = new PublicationEvent(null);
                    eventBus.subject.onNext(publicationEvent);
                }
                return;
            default:
                ServiceSubscriptions serviceSubscriptions2 = this.owner;
                Service service2 = this.service;
                StateSubject subject2 = this.subject;
                Throwable throwable = (Throwable) p0;
                Checks.checkNotNullParameter(serviceSubscriptions2, "this$0");
                Checks.checkNotNullParameter(service2, "$service");
                Checks.checkNotNullParameter(subject2, "$subject");
                // This uses the same removal check as the success branch, so errors for pruned
                // services never reach their subject.
                if (serviceSubscriptions2.subjects.containsKey(service2)) {
                    Checks.checkNotNullExpressionValue(throwable, "it");
                    // The error is turned into a resource using the owner's context.
                    subject2.onNext(ViewStateUtils.toErrorResource(throwable, serviceSubscriptions2.context));
                }
                return;
        }
    }

    public ServiceResultHandler(ServiceSubscriptions owner, Service service, StateSubject subject, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.service = service;
        this.subject = subject;
    }
}
