package app.util;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppServices;

public final class ServiceAccess {

    public static Service getService() {
        return AppServices.getInstance().getSubscriptionStore().getMyLibrary();
    }

    /** The service in use (see getService). */
    public static Service current() {
        return getService();
    }

    public static Service getCurrent() {
        return getService();
    }

    public static Service getCurrentService() {
        return getService();
    }

    /** The service in use (see getService), as Kotlin callers name it. */
    public static Service currentService() {
        return getService();
    }

    /** The service the session is signed in to, else the primary one. */
    public static Service getActiveService() {
        return AppServices.getInstance().getSubscriptionStore().getActiveService();
    }

    /** The app's default service, used where no other is chosen. */
    public static Service getDefault() {
        return AppServices.getInstance().getServiceRepository().getDefault();
    }
}
