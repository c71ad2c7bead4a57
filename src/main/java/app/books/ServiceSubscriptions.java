/*
 * Keeps one BehaviorSubject of load state per Service, so observers get the latest state at once
 * and then follow later updates. The constructor subscribes four ServiceEventHandler instances to
 * login, logout, service-data and service-added bus events, all delivered on the main thread.
 * refreshService starts a ServiceLoader load only when the current state is terminal, and
 * ServiceResultHandler writes the outcome back if the service is still in the map. The map is read
 * and written on the main thread through these callbacks; every subscription, including each load,
 * is held in one CompositeDisposable.
 */
package app.books;

import android.content.Context;
import app.core.Resource;
import app.core.ServiceRepository;
import app.core.UserState;
import app.theme.ViewStateUtils;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Intrinsics;
import bus.EventBus;
import serviceloading.ServiceLoader;
import events.LoginEvent;
import events.LogoutEvent;
import yb.ServiceAddedEvent;
import yb.ServiceDataEvent;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ServiceSubscriptions {
    public final Context context;
    /**
     * Holds the bus subscriptions and every load started by refreshService; nothing in this class
     * removes or disposes them.
     */
    public final CompositeDisposable disposables;
    public final ServiceRepository serviceManager;
    /**
     * A HashMap keyed by Service, so lookups depend on Service equality; an entry appears only
     * through getOrCreateSubject.
     */
    public final Map<Service, BehaviorSubject<Resource<UserState>>> subjects;

    public ServiceSubscriptions(Context context, ServiceRepository serviceManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        this.context = context;
        this.serviceManager = serviceManager;
        this.disposables = new CompositeDisposable();
        this.subjects = new HashMap();
        // The kind numbers 0 to 3 must match the branches in ServiceEventHandler, each of which
        // casts its input to the event type subscribed here.
        this.disposables.add(EventBus.INSTANCE.ofType(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceEventHandler(this, 0)));
        this.disposables.add(EventBus.INSTANCE.ofType(LogoutEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceEventHandler(this, 1)));
        this.disposables.add(EventBus.INSTANCE.ofType(ServiceDataEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceEventHandler(this, 2)));
        this.disposables.add(EventBus.INSTANCE.ofType(ServiceAddedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceEventHandler(this, 3)));
    }

    /**
     * Removes map entries through the iterator, which is the way to delete during iteration
     * without a ConcurrentModificationException. With an empty list from the repository, every
     * subject is removed.
     */
    public final void removeUnavailableServices() {
        List<Service> all = this.serviceManager.getAll();
        Iterator it = this.subjects.entrySet().iterator();
        while (it.hasNext()) {
            if (!all.contains(((Map.Entry) it.next()).getKey())) {
                it.remove();
            }
        }
    }

    public final BehaviorSubject<Resource<UserState>> refreshService(Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        BehaviorSubject<Resource<UserState>> orCreateSubject = getOrCreateSubject(service);
        Resource<UserState> value = orCreateSubject.getValue();
        // Never fails for a subject built here, since createDefault gives it a value before it
        // enters the map.
        Intrinsics.checkNotNull(value);
        // Only start a new load when no load is currently in progress
        if (ViewStateUtils.isTerminal(value)) {
            orCreateSubject.onNext(new Resource.Loading<>(null, false, 3));
            // Success goes to the kind-0 handler and errors to the kind-1 handler, both on the
            // main thread, holding this subject so the result lands where Loading was set.
            this.disposables.add(ServiceLoader.load(service).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceResultHandler(this, service, orCreateSubject, 0), new ServiceResultHandler(this, service, orCreateSubject, 1)));
        }
        return orCreateSubject;
    }

    /**
     * The state of the service's account data, loading it unless a load is running.
     */
    public final BehaviorSubject<Resource<UserState>> load(Service service) {
        // Same as refreshService; a caller gets the subject whether or not a load was started.
        return refreshService(service);
    }

    public final BehaviorSubject<Resource<UserState>> getOrCreateSubject(Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        BehaviorSubject<Resource<UserState>> findSubject = findSubject(service);
        if (findSubject == null) {
            // A new subject starts in Idle, which refreshService then checks with isTerminal.
            findSubject = BehaviorSubject.createDefault(new Resource.Idle<>());
            this.subjects.put(service, findSubject);
        }
        return findSubject;
    }

    public final Resource<UserState> getCurrentValue(Service service) {
        BehaviorSubject<Resource<UserState>> findSubject;
        // Returns null for a null service, an unknown service, or a subject with no value; it
        // never creates a subject.
        return (service == null || (findSubject = findSubject(service)) == null) ? null : findSubject.getValue();
    }

    public final BehaviorSubject<Resource<UserState>> findSubject(Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        return this.subjects.get(service);
    }
}
