package app.login;

import com.evsanor.pressreader.android.core.Service;

/**
 * The service that the last sign-in created or signed in to, for the screens that continue after
 * sign-in (the created-service extra of the sign-in result, the trial dialog).
 */
public final class SignedInServices {
    /**
     * Volatile so that a service set on the sign-in worker thread is seen by the screens. Null
     * until the first sign-in.
     */
    private static volatile Service created;

    private SignedInServices() {
    }

    public static void setCreated(Service service) {
        created = service;
    }

    public static Service getCreated() {
        return created;
    }
}
