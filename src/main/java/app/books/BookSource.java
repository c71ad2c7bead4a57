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
    public final yl.a_2<JsonElement> resultSubject;
    public String tag;
    public boolean licensed;

    public BookSource(Context context, ServiceRepository serviceManager) {
        om.h_2.e(context, "context");
        om.h_2.e(serviceManager, "serviceManager");
        this.context = context;
        this.tag = BookSource.class.getSimpleName();
        resultSubject = new yl.a_2<>();

        ol.k_2<?> nLoadBooks = new ol.k_2<>(new BookSourceLoader(this), 1);
        // Cached books load on the io scheduler and publish without setting licensed.
        nLoadBooks.C(xl.a_2.c).y(new BookCallback(this, 2));

        Service userService = serviceManager.getDefault();
        // With a default service the license request starts at once and the login wait is skipped.
        if (userService != null) {
            JsonRequests.fetch().y(new BookCallback(this, 3));
            return;
        }

        // without a service, wait for a login event before requesting
        bl.i_2<LoginEvent> userPredicate = EventBus.instance.observe(LoginEvent.class);
        kl.j_2<LoginEvent> bookUserLoginValidator = new kl.j_2<>(userPredicate, new BookCallback(this, 0));
        // Kind 0 filters the login events and kind 1 runs the request.
        bookUserLoginValidator.n(new BookCallback(this, 1));
    }
}
