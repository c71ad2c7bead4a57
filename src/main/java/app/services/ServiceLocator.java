package app.services;

import com.evsanor.pressreader.android.core.Service;

import services.DefaultService;

/**
 * The service a search runs against when its filter names none.
 */
public final class ServiceLocator {

    /**
     * Static access only; never instantiated.
     */
    private ServiceLocator() {
    }

    public static Service getDefaultService() {
        return DefaultService.get();
    }
}
