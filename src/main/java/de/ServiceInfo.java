package de;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

/**
 * What an XML request needs to know of the service it goes to: its name and url, and the account
 * (user name and activation number) that signs the request in. A service with no name cannot be
 * asked for anything and is not valid.
 */
public final class ServiceInfo {
    public final String name;
    public final String url;
    public final String userName;
    public final String activationNumber;
    public final boolean valid;

    public ServiceInfo(String name, String url, String userName, String activationNumber) {
        this.name = name;
        this.url = url;
        this.userName = userName;
        this.activationNumber = activationNumber;
        // Only the name decides validity; an empty url, user name or activation number still
        // counts as valid.
        this.valid = !TextUtils.isEmpty(name);
    }

    /**
     * The request settings of a stored service; the preferred url wins over the service's own.
     */
    public static ServiceInfo from(Service service) {
        // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the
        // service's own url.
        String url = TextUtils.isEmpty(service.preferredUrl) ? service.url : service.preferredUrl;
        return new ServiceInfo(service.name, url, service.userName, service.activationNumber);
    }
}
