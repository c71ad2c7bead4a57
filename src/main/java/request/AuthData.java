package request;

import com.evsanor.pressreader.android.core.Service;

import de.ServiceInfo;

/**
 * What a request to a service signs in with: the service's name and address, and the account's
 * user name and activation number.
 */
public final class AuthData {
    public final ServiceInfo serviceInfo;

    public AuthData(Service service) {
        // The service's details are taken through ServiceInfo.from once, at construction.
        this.serviceInfo = ServiceInfo.from(service);
    }
}
