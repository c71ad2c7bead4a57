package yb;

import com.evsanor.pressreader.android.core.Service;

import app.core.UserState;

/**
 * Posted on the event bus when fresh account data (subscriptions, balance) of a service arrived
 * from somewhere other than a load of its own.
 */
public final class ServiceDataEvent {
    public final Service service;
    /**
     * The account data that arrived, kept together with the service it belongs to.
     */
    public final UserState data;

    public ServiceDataEvent(Service service, UserState data) {
        this.service = service;
        this.data = data;
    }
}
