/*
 * Receives the outcome of one service load and writes it into that service's state subject. Two
 * instances are built per load by ServiceSubscriptions.refreshService, kind 0 as the success
 * consumer and kind 1 as the error consumer, both holding the same owner, service and subject.
 * Before writing, each checks that the owner's map still holds the service, so a load that
 * finishes after the service was pruned changes nothing. A success also posts a PublicationEvent
 * on the event bus.
 */
package app.books;

import app.core.Resource;
import app.core.UserState;
import app.theme.ViewStateUtils;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import bus.EventBus;
import publication.PublicationEvent;
import io.reactivex.subjects.BehaviorSubject;

public final class ServiceResultHandler implements Consumer {
    public final int kind;
    public final ServiceSubscriptions owner;
    public final Service service;
    /**
     * The subject captured when the load started; it is written directly, not looked up again, so
     * the map check is what ties it to the current service.
     */
    public final BehaviorSubject subject;

    @Override
    public final void accept(Object p0) {
        switch (this.kind) {
            case 0:
                ServiceSubscriptions serviceSubscriptions = this.owner;
                Service service = this.service;
                BehaviorSubject subject = this.subject;
                UserState userState = (UserState) p0;
                Intrinsics.checkNotNullParameter(serviceSubscriptions, "this$0");
                Intrinsics.checkNotNullParameter(service, "$service");
                Intrinsics.checkNotNullParameter(subject, "$subject");
                // Results for services removed in the meantime are dropped
                if (serviceSubscriptions.subjects.containsKey(service)) {
                    Intrinsics.checkNotNullExpressionValue(userState, "it");
                    subject.onNext(new Resource.Success<>(userState, false, 2));
                    // The event goes out only after the new state is in the subject, so a bus
                    // listener that reads the subject sees the loaded data.
                    EventBus eventBus = EventBus.INSTANCE;
                    PublicationEvent publicationEvent = new PublicationEvent(null);
                    eventBus.subject.onNext(publicationEvent);
                }
                return;
            // Any kind other than 0 lands here and treats its input as a Throwable.
            default:
                ServiceSubscriptions serviceSubscriptions2 = this.owner;
                Service service2 = this.service;
                BehaviorSubject subject2 = this.subject;
                Throwable throwable = (Throwable) p0;
                Intrinsics.checkNotNullParameter(serviceSubscriptions2, "this$0");
                Intrinsics.checkNotNullParameter(service2, "$service");
                Intrinsics.checkNotNullParameter(subject2, "$subject");
                if (serviceSubscriptions2.subjects.containsKey(service2)) {
                    Intrinsics.checkNotNullExpressionValue(throwable, "it");
                    // ViewStateUtils turns the throwable into an error Resource using the owner's
                    // Android context; no event is posted on failure.
                    subject2.onNext(ViewStateUtils.toErrorResource(throwable, serviceSubscriptions2.context));
                }
                return;
        }
    }

    public ServiceResultHandler(ServiceSubscriptions owner, Service service, BehaviorSubject subject, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.service = service;
        this.subject = subject;
    }
}
