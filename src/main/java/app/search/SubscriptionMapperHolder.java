package app.search;

import com.evsanor.pressreader.android.core.Service;

import app.core.UserState;
import io.reactivex.functions.Consumer;

/**
 * Receives a service's user state loaded by the hub: keeps it on the service, and asks the reader
 * to update the payment details when an auto-renewing subscription has run out.
 */
public final class SubscriptionMapperHolder implements Consumer<Object> {
    public final Service service;
    public final PublicationsHubViewModel hub;

    public SubscriptionMapperHolder(Service service, PublicationsHubViewModel hub) {
        this.service = service;
        this.hub = hub;
    }

    @Override
    public void accept(Object value) {
        // Other values are ignored and leave the service's user state as it was.
        if (!(value instanceof UserState)) {
            return;
        }
        UserState state = (UserState) value;
        service.userState = state;
        // hasNewIssues is set for any auto-renewing state, expired or not. Only an expired one
        // republishes the service, which prompts the payment update.
        if (state.isAutoRenew) {
            hub.hasNewIssues = true;
            if (state.isExpired()) {
                hub.serviceLiveData.setValue(service);
            }
        }
    }
}
