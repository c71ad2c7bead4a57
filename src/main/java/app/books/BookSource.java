/*
 * Holds the latest book JSON in a BehaviorSubject, so late subscribers still get the last value.
 * The constructor starts a background load through BookSourceLoader and publishes its result
 * through a kind-2 callback. If the service repository has a default service, it fetches at once.
 * Otherwise it waits on the event bus for a login from a signed-in account while still unlicensed,
 * and fetches then.
 */
package app.books;

import android.content.Context;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import bus.EventBus;

import app.core.ServiceRepository;

import events.LoginEvent;

import loading.BookSourceLoader;

import remote.JsonRequests;

public final class BookSource {

    public final Context context;
    public final io.reactivex.subjects.BehaviorSubject<JsonElement> resultSubject;
    public String tag;
    /**
     * Set only by a successful fetch; while it is false, each qualifying login event starts
     * another fetch.
     */
    public boolean licensed;

    public BookSource(Context context, ServiceRepository serviceManager) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        this.context = context;
        this.tag = BookSource.class.getSimpleName();
        resultSubject = io.reactivex.subjects.BehaviorSubject.create();

        io.reactivex.internal.operators.single.SingleFromCallable<?> nLoadBooks = new io.reactivex.internal.operators.single.SingleFromCallable<>(new BookSourceLoader(this));
        nLoadBooks.subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe((io.reactivex.functions.BiConsumer) new BookCallback(this, 2));

        Service userService = serviceManager.getDefault();
        if (userService != null) {
            JsonRequests.fetch().subscribe((io.reactivex.functions.BiConsumer) new BookCallback(this, 3));
            // Returning here skips the event-bus subscription, so with a default service no login
            // listener is registered.
            return;
        }

        // without a service, wait for a login event before requesting
        io.reactivex.Observable<LoginEvent> userPredicate = EventBus.instance.observe(LoginEvent.class);
        io.reactivex.internal.operators.observable.ObservableFilter<LoginEvent> bookUserLoginValidator = new io.reactivex.internal.operators.observable.ObservableFilter<>(userPredicate, new BookCallback(this, 0));
        bookUserLoginValidator.subscribe(new BookCallback(this, 1));
    }
}
